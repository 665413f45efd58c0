package com.calrofen.hmp.net;

import android.os.Handler;
import android.os.Looper;
import com.blankj.utilcode.util.Utils;
import com.calrofen.hmp.R;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The client of the app's server. Its address is a setting: the string resource server_url, or the
 * system property hmp.server.url where set; it is read for each request. Answers arrive on the main
 * thread, as on a phone.
 */
public class RetrofitClient {

    /**
     * Requests never go to this base: the interceptor rebuilds each URL on serverUrl().
     */
    public static final Api apiService = new Retrofit.Builder()
            .baseUrl("http://localhost/")
            .client(new OkHttpClient.Builder().addInterceptor(chain -> {
                Request request = chain.request();
                // HttpUrl.get throws on a malformed setting, which fails the call.
                HttpUrl server = HttpUrl.get(serverUrl());
                // substring(1) drops the leading slash, so "/bp/batchSave" is added as
                // bp/batchSave under the server's path.
                HttpUrl url = server.newBuilder().addEncodedPathSegments(request.url().encodedPath().substring(1)).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }).build())
            .addConverterFactory(GsonConverterFactory.create())
            .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
            .build()
            .create(Api.class);

    public static Api getApiService() {
        return apiService;
    }

    static String serverUrl() {
        // The system property, when set, wins over the resource.
        String url = System.getProperty("hmp.server.url");
        return url != null ? url : Utils.getApp().getString(R.string.server_url);
    }
}
