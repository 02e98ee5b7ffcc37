/*
 * Touch listener without captured state that forwards each view and MotionEvent to one of three
 * static handlers picked by kind. The handler's result is returned as the consumed flag.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import com.google.android.material.search.SearchView;

// Shared touch listener class without captured state; kind selects which handler runs.
public final class StaticTouchListener implements View.OnTouchListener {
    public final int kind;

    public StaticTouchListener(int kind) {
        this.kind = kind;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return SearchView.i(view, motionEvent);
            case 1:
                return com.sigmob.sdk.mraid.h.k(view, motionEvent);
            // Any kind besides 0 and 1 runs this handler.
            default:
                return com.sigmob.sdk.splash.i.b(view, motionEvent);
        }
    }
}
