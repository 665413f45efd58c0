package com.brinerex.ap.refresh_ble_sdk.net;

/**
 * A server answer: a code (0 when done) and its data.
 */
public class BaseResponse<T> {
    /**
     * 0 when the server reports the request done.
     */
    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
