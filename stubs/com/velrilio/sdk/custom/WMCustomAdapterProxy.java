// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.custom;

import android.content.Context;

import java.util.Map;

/** Base of a custom ad network's init proxy, which the SDK loads by name; it keeps the init outcome. */
public abstract class WMCustomAdapterProxy {
    public static final int INIT_NONE = 0;
    public static final int INIT_RUNNING = 1;
    public static final int INIT_SUCCESS = 2;
    public static final int INIT_FAIL = 3;

    private volatile int initStatus = INIT_NONE;
    private volatile String initError;

    public abstract int baseOnToBidCustomAdapterVersion();

    public abstract void initializeADN(Context context, Map<String, Object> info);

    public abstract int getAdapterSdkVersion();

    public abstract String getNetworkSdkVersion();

    public void notifyPrivacyStatusChange() {}

    public final void callInitBefore(Map<String, Object> info) { initStatus = INIT_RUNNING; }

    public final void callInitSuccess() { initStatus = INIT_SUCCESS; }

    public final void callInitFail(int code, String message) {
        initError = code + ": " + message;
        initStatus = INIT_FAIL;
    }

    public int getInitStatus() { return initStatus; }

    public String getInitError() { return initError; }
}
