/*
 * Called when a context becomes available, this listener forwards its activity and the new context
 * to ComponentActivity.b for kind 0, or to FragmentActivity.g for any other kind.
 */
package app.dispatch;

import android.content.Context;

import androidx.activity.ComponentActivity;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.fragment.app.FragmentActivity;

public final class ContextActivityListener implements OnContextAvailableListener {
    public final int kind;
    public final ComponentActivity activity;

    public ContextActivityListener(ComponentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.activity.contextaware.OnContextAvailableListener
    public final void onContextAvailable(Context context) {
        switch (this.kind) {
            case 0:
                ComponentActivity.b(this.activity, context);
                return;
            default:
                // Casts to FragmentActivity, so a plain ComponentActivity built with a kind other
                // than 0 fails with ClassCastException only when the callback fires.
                FragmentActivity.g((FragmentActivity) this.activity, context);
                return;
        }
    }
}
