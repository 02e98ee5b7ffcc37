package io.sentry.android.core;

import android.app.Activity;

/**
 * A Runnable that binds an ActivityFramesTracker and an Activity so a tracker operation can run
 * later, for example on another thread.
 */
public final /* synthetic */ class c implements Runnable {
    public final /* synthetic */ Activity activity;
    public final /* synthetic */ int kind;
    public final /* synthetic */ ActivityFramesTracker tracker;

    public /* synthetic */ c(ActivityFramesTracker activityFramesTracker, Activity activity, int kind) {
        this.kind = kind;
        this.tracker = activityFramesTracker;
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 runs ActivityFramesTracker.b, and any other value runs d. Both get the same
        // tracker and activity.
        switch (this.kind) {
            case 0:
                ActivityFramesTracker.b(this.tracker, this.activity);
                return;
            default:
                ActivityFramesTracker.d(this.tracker, this.activity);
                return;
        }
    }
}
