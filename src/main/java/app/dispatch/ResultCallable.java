/*
 * Wraps one captured object in a Callable whose call delegates to one of three static helpers
 * chosen by kind, so the work runs on whatever executor the Callable is submitted to. The target
 * is cast on every call, so it must match the type the branch expects.
 */
package app.dispatch;

import android.content.res.AssetFileDescriptor;

import androidx.webkit.internal.JavaScriptReplyProxyImpl;
import androidx.webkit.internal.WebViewRenderProcessImpl;

import coil3.decode.StaticImageDecoderKt;

import java.util.concurrent.Callable;

import org.chromium.support_lib_boundary.JsReplyProxyBoundaryInterface;
import org.chromium.support_lib_boundary.WebViewRendererBoundaryInterface;

/** Callable shared by several call sites; {@code kind} selects which one runs. */
public final class ResultCallable implements Callable {

    public final int kind;

    public final Object target;

    public ResultCallable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Kinds 0 and 1 select fixed branches, and any other value, not only 2, reaches the
        // renderer branch. A target of the wrong type fails with ClassCastException when call
        // runs, not at construction.
        switch (this.kind) {
            case 0:
                return JavaScriptReplyProxyImpl.a((JsReplyProxyBoundaryInterface) this.target);
            case 1:
                return StaticImageDecoderKt.a((AssetFileDescriptor) this.target);
            default:
                return WebViewRenderProcessImpl.a((WebViewRendererBoundaryInterface) this.target);
        }
    }
}
