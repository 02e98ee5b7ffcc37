/*
 * Touch listener that forwards each event to a captured target whose type must match kind: a
 * DragStartHelper for 0, a SearchView for 1, and otherwise the object type cast in the third
 * branch. The returned boolean tells the view system whether the event was consumed, and a
 * mismatched target fails the cast at the first touch.
 */
package app.dispatch;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.DragStartHelper;

import com.google.android.material.search.SearchView;

// Shared touch listener class; kind selects which handler runs.
public final class TouchListenerDispatcher implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public TouchListenerDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                return ((DragStartHelper) this.target).onTouch(view, motionEvent);
            case 1:
                return SearchView.c((SearchView) this.target, view, motionEvent);
            default:
                return com.sigmob.sdk.mraid2.s.s((com.sigmob.sdk.mraid2.s) this.target, view, motionEvent);
        }
    }
}
