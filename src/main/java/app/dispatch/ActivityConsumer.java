/*
 * Wraps a FragmentActivity as a Consumer and forwards each accepted value to one of two static
 * FragmentActivity methods, chosen by the kind fixed at construction.
 */
package app.dispatch;

import android.content.Intent;
import android.content.res.Configuration;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;

public final class ActivityConsumer implements Consumer {
    public final int kind;
    public final FragmentActivity activity;

    public ActivityConsumer(FragmentActivity fragmentActivity, int i) {
        this.kind = i;
        this.activity = fragmentActivity;
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 0 casts the value to Configuration; every other kind casts it to Intent, so a
        // value of the wrong type for the kind throws ClassCastException.
        switch (this.kind) {
            case 0:
                FragmentActivity.h(this.activity, (Configuration) obj);
                return;
            default:
                FragmentActivity.j(this.activity, (Intent) obj);
                return;
        }
    }
}
