/*
 * A window-insets listener that passes the view and its WindowInsets to one handler and returns
 * the insets that handler produces. Kind 0 uses the platform window handler, kind 1 uses the
 * mraid.s handler, and every other kind uses the mraid2.s handler.
 */
package app.dispatch;

import android.view.View;
import android.view.WindowInsets;

import com.yy.myuko.core.system.window.PlatformWindow;

public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener {
    public final Object target;
    // Selects which call onApplyWindowInsets() forwards to.
    public final int kind;

    public WindowInsetsListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        // Any kind other than 0 or 1 takes the last branch, so its target must be of that branch's
        // type or the cast throws ClassCastException.
        switch (this.kind) {
            case 0:
                return PlatformWindow.handleWindowInsets((PlatformWindow) this.target, view, windowInsets);
            case 1:
                return com.sigmob.sdk.mraid.s.s((com.sigmob.sdk.mraid.s) this.target, view, windowInsets);
            default:
                return com.sigmob.sdk.mraid2.s.p((com.sigmob.sdk.mraid2.s) this.target, view, windowInsets);
        }
    }
}
