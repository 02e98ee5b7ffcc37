/*
 * Forwards a value received through Android's ValueCallback. Selector 0 hands it, with a Function1
 * target, to AndroidWebView.a; any other selector passes the target and the value to the second
 * helper.
 */
package app.dispatch;

import android.webkit.ValueCallback;

import com.multiplatform.webview.web.AndroidWebView;

import kotlin.jvm.functions.Function1;

public final class WebViewValueCallback implements ValueCallback {
    public final int selector;
    public final Object target;

    public WebViewValueCallback(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final void onReceiveValue(Object obj) {
        // The value must be a String or null. Any other type throws ClassCastException here,
        // before either handler runs.
        String res = (String) obj;
        switch (this.selector) {
            case 0:
                AndroidWebView.a(res, (Function1) this.target);
                return;
            default:
                com.sigmob.sdk.mraid.h.a((com.sigmob.sdk.mraid.h) this.target, res);
                return;
        }
    }
}
