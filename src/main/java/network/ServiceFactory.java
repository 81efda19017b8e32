package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the client of the app's server. The system property "logomaker.server" (a URL ending in
 * "/") points the API and the image hosts at another server, such as the stand-in in stubs/.
 */
public final class ServiceFactory {

    public static final String SERVER_SETTING = "logomaker.server";
    public static final String DEFAULT_SERVER = "https://api.example/logomaker/";

    private static Retrofit retrofit;
    private static String retrofitServer;

    private ServiceFactory() {
    }

    /** The server set by the setting, or null when none is set. */
    public static String configuredServer() {
        // Read on every call, so it may be set or changed at run time.
        return System.getProperty(SERVER_SETTING);
    }

    static String server() {
        String server = configuredServer();
        return server != null ? server : DEFAULT_SERVER;
    }

    /** The base URL of the API. */
    public static String getBaseUrl(Context context) {
        // Always the server followed by "api/", so the setting must end in "/".
        return server() + "api/";
    }

    public static synchronized Retrofit get() {
        String server = server();
        // Rebuilt when the setting differs from the one it was built for, so calls follow the
        // current server.
        if (retrofit == null || !server.equals(retrofitServer)) {
            retrofitServer = server;
            retrofit = new Retrofit.Builder()
                    .baseUrl(server + "api/")
                    .client(HttpClientProvider.getClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers come on the main thread, as Retrofit does on a device
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        return retrofit;
    }
}
