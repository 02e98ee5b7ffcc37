// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_NO_FILL = new WindMillError(600100, "no ad fill");
    public static final WindMillError ERROR_AD_LOAD_NETWORK_FILTER = new WindMillError(600111, "ad source filtered");
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600108, "ad not ready");
    public static final WindMillError ERROR_AD_ADAPTER_LOAD = new WindMillError(600300, "adapter load error");
    public static final WindMillError ERROR_AD_ADAPTER_PLAY = new WindMillError(600301, "adapter play error");

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() { return errorCode; }

    public String getMessage() { return message; }

    @Override
    public String toString() { return "WindMillError{code=" + errorCode + ", message=" + message + "}"; }
}
