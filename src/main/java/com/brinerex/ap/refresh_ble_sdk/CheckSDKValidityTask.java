/*
 * Checks an app key and secret with the server as a task that can run on an executor. It posts
 * them under operation code 1010, parses the JSON body as a response wrapping author data, and
 * maps the outcome to 0 when the code is 0 and data is present. Any other parsed response gives 2,
 * and an IOException while reading the body gives 0xFF.
 */
package com.brinerex.ap.refresh_ble_sdk;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brinerex.ap.refresh_ble_sdk.net.AuthorBean;
import com.brinerex.ap.refresh_ble_sdk.net.BaseResponse;
import com.brinerex.ap.refresh_ble_sdk.net.ToServer;
import com.brinerex.ap.refresh_ble_sdk.utils.LogUtil;

import java.io.IOException;
import java.util.concurrent.Callable;

import okhttp3.Response;

/**
 * 检测SDK是否可用
 */

class CheckSDKValidityTask implements Callable<Integer> {

    private String appKey;
    private String appSecret;

    public CheckSDKValidityTask(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;

    }

    @Override
    public Integer call() throws Exception {
        ToServer.PostParamsBuilder paramsBuilder = new ToServer.PostParamsBuilder();
        Response response = ToServer.postExecute(paramsBuilder.addParamPair("OPT", "1010")
                .addParamPair("appKey", appKey)
                .addParamPair("appSecret", appSecret)
                .build());
        Gson gson = new Gson();
        try {
            // The OkHttp body can be read only once, so it is read into a string used for both the
            // log and the parse.
            String body = response.body().string();
            LogUtil.d("OK_Client -", " -> " + response.toString() + ", body -> " + body);
            BaseResponse baseResponse = gson.fromJson(body, new TypeToken<BaseResponse<AuthorBean>>(){}.getType());
            // Both conditions are needed, e.g. code 0 with null data returns 2.
            if(baseResponse.getData() != null && baseResponse.getCode() == 0) {
                return 0;
            } else {
                return 2;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0xFF;
    }
}
