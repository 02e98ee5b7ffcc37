/*
 * Wraps one Activity and a kind code so that a single Runnable class can forward to one of two
 * static calls. The kind is fixed at construction and read each time run executes.
 */
package app.dispatch;

import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.hjq.permissions.core.PermissionRequestMainLogic;

public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Activity activity;

    public ActivityRunnable(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Kind 0 goes to ActivityCompat.a. Every other value, negatives included, falls to the
        // default branch and PermissionRequestMainLogic.a.
        switch (this.kind) {
            case 0:
                ActivityCompat.a(this.activity);
                return;
            default:
                PermissionRequestMainLogic.a(this.activity);
                return;
        }
    }
}
