package app.api;

import com.google.gson.Gson;

import java.io.IOException;

import api.QzzjApi;
import api.QzzjCoroutineApi;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's server once. The server's address is the system
 * property qzzj.base.url, by default the app's own host; absolute URLs in the code that name that
 * host (api.example, server.example) are sent to the same address.
 */
public class ApiService {

    public static final String BASE_URL = System.getProperty("qzzj.base.url", "http://api.example/");

    private static QzzjApi api;
    private static QzzjCoroutineApi coroutineApi;
    private static Retrofit retrofit;

    private static synchronized Retrofit retrofit() {
        if (retrofit == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(toBaseHost(chain.request())))
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(new Gson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    private static Request toBaseHost(Request request) throws IOException {
        HttpUrl url = request.url();
        String host = url.host();
        if (!host.equals("api.example") && !host.equals("server.example")) {
            return request;
        }
        return request.newBuilder().url(url(url.encodedPath().substring(1) + (url.encodedQuery() == null ? "" : "?" + url.encodedQuery()))).build();
    }

    /**
     * A path of the app's server as a full URL at the configured address.
     */
    public static String url(String path) {
        return BASE_URL + path;
    }

    public static synchronized QzzjApi getInstance() {
        if (api == null) {
            api = retrofit().create(QzzjApi.class);
        }
        return api;
    }

    public static synchronized QzzjCoroutineApi getCoroutineApi() {
        if (coroutineApi == null) {
            coroutineApi = retrofit().create(QzzjCoroutineApi.class);
        }
        return coroutineApi;
    }
}
