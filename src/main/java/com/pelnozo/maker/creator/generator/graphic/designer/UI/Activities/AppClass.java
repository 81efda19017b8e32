/*
 * Application subclass that records itself in a static field after the base setup, then
 * initializes Firebase with itself as context.
 */
package com.pelnozo.maker.creator.generator.graphic.designer.UI.Activities;

import com.google.firebase.FirebaseApp;

import application.BaseApplication;

public class AppClass extends BaseApplication {

    public static AppClass instance;
    public static AppClass getInstance() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FirebaseApp.initializeApp(this);
    }

}
