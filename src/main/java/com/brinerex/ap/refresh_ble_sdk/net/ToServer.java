/*
 * Sends form-encoded POST requests through one shared OkHttpClient and reads JSON replies with
 * Gson. Map-based calls first pass through genRequestBody, which appends a timestamp, and then
 * reach postExecute(RequestBody, String). Overloads without a URL use the default API address. An
 * IOException is printed and yields null rather than propagating, so callers must check for null.
 * PostParamsBuilder collects the key-value map these calls take.
 */
package com.brinerex.ap.refresh_ble_sdk.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description 与服务器交互类
 */

public class ToServer {

    private static final String DEFAULT_URL = "https://app.example/api/index/";
    private static final String TAG_TIME_STAMP = "timestamp";
    /**
     * A single client is shared by all calls so connections are pooled, and it may retry after a
     * connection failure.
     */
    private static OkHttpClient sClient = new OkHttpClient.Builder()
            .retryOnConnectionFailure(true)
            .build();


    public static Response postExecute(RequestBody requestBody) {
        return postExecute(requestBody, DEFAULT_URL);
    }

    public static Response postExecute(Map<String, String> params) {
        return postExecute(params, DEFAULT_URL);
    }

    public static Response postExecute(Map<String, String> params, String urlStr) {
        RequestBody requestBody = genRequestBody(params);
        return postExecute(requestBody, urlStr);
    }
    public static Response postExecute(RequestBody requestBody, String urlStr) {
        Request request = new Request.Builder()
                .url(urlStr)
                .post(requestBody)
                .build();

        Response response = null;
        try {
            // execute() blocks the calling thread until the reply arrives. The caller owns the
            // returned Response and must close it.
            response = sClient.newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    public static RequestBody genRequestBody(Map<String, String> params) {
        FormBody.Builder requestBodyBuilder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            requestBodyBuilder.add(entry.getKey(), entry.getValue());
        }
        // Appended after the caller's pairs, so a caller key named timestamp is sent twice rather
        // than replaced.
        requestBodyBuilder.add(TAG_TIME_STAMP, Long.toString(System.currentTimeMillis()));
        return requestBodyBuilder.build();
    }

    public static <T> T postAndParse(Map<String, String> params, Class<T> tClass) {
        Response response = postExecute(params);
        T backMsg = null;
        // body().string() reads and closes the body. A Gson parse failure throws
        // JsonSyntaxException, which this catch does not handle.
        if (response != null && response.body() != null) {
            try {
                String backStr = response.body().string();
                Gson gson = new Gson();
                backMsg = gson.fromJson(backStr, tClass);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return backMsg;
    }

    public static <T> T parse(String backStr) {
        Gson gson = new Gson();
        // The target type is always BaseResponse<AuthorBean>, whatever T is, so T must match that
        // type.
        Type type = new TypeToken<BaseResponse<AuthorBean>>(){}.getType();
        T backMsg = gson.fromJson(backStr, type);
        return backMsg;
    }

    public static class PostParamsBuilder {
        private Map<String, String> paramsMap = new HashMap<>();

        public PostParamsBuilder addParamPair(String key, String value) {
            paramsMap.put(key, value);
            return this;
        }

        public Map<String, String> build() {
            // Returns the builder's own map rather than a copy, so later addParamPair calls still
            // change it.
            return paramsMap;
        }

    }

}
