/*
 * Adapts one stored target to the platform back-invoked callback, with kind telling how to treat
 * it. Kind 0 treats it as a material back handler, kind 1 as a Kotlin Function0 passed to the
 * dispatcher's API 33 helper, and any other kind as a Runnable.
 */
package app.dispatch;

import android.window.OnBackInvokedCallback;

import androidx.activity.OnBackPressedDispatcher;

import com.google.android.material.motion.MaterialBackHandler;

import kotlin.jvm.functions.Function0;

/** OnBackInvokedCallback wrapping a MaterialBackHandler, a Function0 or a Runnable. */
public final class BackInvokedCallback implements OnBackInvokedCallback {
    public final int kind;
    /**
     * The target's runtime type must match the kind. Each branch casts it, so a mismatch throws
     * ClassCastException when back is invoked, not at construction.
     */
    public final Object target;

    public BackInvokedCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onBackInvoked() {
        switch (kind) {
            case 0:
                ((MaterialBackHandler) target).handleBackInvoked();
                return;
            case 1:
                OnBackPressedDispatcher.Api33Impl.a((Function0) target);
                return;
            case 2:
            // Any kind other than 0 or 1 treats the target as a Runnable.
            default:
                ((Runnable) target).run();
                return;
        }
    }
}
