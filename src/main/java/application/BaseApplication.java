package application;

import android.app.Application;

/** The application base class of the app. */
public class BaseApplication extends Application {
}
