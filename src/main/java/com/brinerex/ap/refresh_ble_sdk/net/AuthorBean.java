package com.brinerex.ap.refresh_ble_sdk.net;

/**
 * The data of the authorisation server's answer to an SDK registration; nothing of it is read.
 */
public class AuthorBean {
}
