/*
 * Forwards a view's layout-change event, with all nine of its arguments, to a static handler that
 * takes the FrameLayout given at construction. Kind decides whether that FrameLayout is treated as
 * a PlayerControlView or as a PreviewView.
 */
package app.dispatch;

import android.view.View;
import android.widget.FrameLayout;

import androidx.camera.view.PreviewView;
import androidx.media3.ui.PlayerControlView;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {
    // 0 forwards to PlayerControlView, anything else to PreviewView.
    public final int kind;
    /**
     * Declared as FrameLayout but cast on every event. It must be an instance of the class that
     * kind selects, or onLayoutChange throws ClassCastException.
     */
    public final FrameLayout runnable;

    public LayoutChangeListener(FrameLayout frameLayout, int i) {
        this.kind = i;
        this.runnable = frameLayout;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Both handlers receive the stored layout first, then the view and the eight coordinates
        // in the order the listener supplied them, new bounds before old bounds.
        if (this.kind == 0) {
            PlayerControlView.a((PlayerControlView) this.runnable, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        } else {
            PreviewView.b((PreviewView) this.runnable, view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
        }
    }
}
