/*
 * A long-click listener that passes the view either to a DragStartHelper's own onLongClick or to a
 * static handler, depending on kind, and returns that call's boolean.
 */
package app.dispatch;

import android.view.View;

import androidx.core.view.DragStartHelper;

public final class LongClickListener implements View.OnLongClickListener {
    public final Object target;
    // Selects which call onLongClick() forwards to.
    public final int kind;

    public LongClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Kind 0 requires a DragStartHelper target; any other kind casts target to the other
        // handler's type.
        switch (this.kind) {
            case 0:
                return ((DragStartHelper) this.target).onLongClick(view);
            default:
                return com.sigmob.sdk.nativead.b.d((com.sigmob.sdk.nativead.b) this.target, view);
        }
    }
}
