package network;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The one OkHttp client of the app, for the API and for Glide. While the server setting is on,
 * requests to the fixed image hosts go to that server, with the same path.
 */
public final class HttpClientProvider {

    static final String[] IMAGE_HOSTS = {"assets.example", "cdn.example"};

    private static OkHttpClient client;

    private HttpClientProvider() {
    }

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            // Built once; the interceptor reads the setting per request, so a changed server
            // applies without a new client.
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(redirect(chain.request())))
                    .build();
        }
        return client;
    }

    static Request redirect(Request request) {
        String server = ServiceFactory.configuredServer();
        HttpUrl target = server == null ? null : HttpUrl.parse(server);
        // An unset or unparsable setting leaves every request as it is.
        if (target == null) {
            return request;
        }
        for (String host : IMAGE_HOSTS) {
            // Exact host match only; a subdomain of an image host is left alone.
            if (host.equals(request.url().host())) {
                HttpUrl url = request.url().newBuilder()
                        .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                return request.newBuilder().url(url).build();
            }
        }
        return request;
    }
}
