/*
 * Keeps a PrerenderOperationCallback and a kind, and passes both the callback and each delivered
 * value to one of four WebViewProviderAdapter functions. Kinds 0 and 2 cast the value to Void;
 * kind 1 and every other kind cast it to Throwable.
 */
package app.dispatch;

import android.webkit.ValueCallback;

import androidx.webkit.PrerenderOperationCallback;
import androidx.webkit.internal.WebViewProviderAdapter;

/**
 * Routes prerendered-result value callbacks to WebKit operation callbacks.
 */
public final class PrerenderResultCallback implements ValueCallback {
    public final int kind;
    public final PrerenderOperationCallback callback;

    public PrerenderResultCallback(PrerenderOperationCallback cb, int kind) {
        this.kind = kind;
        this.callback = cb;
    }

    @Override
    public final void onReceiveValue(Object value) {
        // A Void cast succeeds only for null, since Void has no instances.
        switch (kind) {
            case 0:
                WebViewProviderAdapter.c(callback, (Void) value);
                return;
            case 1:
                WebViewProviderAdapter.a(callback, (Throwable) value);
                return;
            case 2:
                WebViewProviderAdapter.b(callback, (Void) value);
                return;
            default:
                WebViewProviderAdapter.d(callback, (Throwable) value);
        }
    }
}
