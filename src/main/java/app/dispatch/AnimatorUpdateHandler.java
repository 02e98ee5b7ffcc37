/*
 * Receives ValueAnimator frame updates and hands each one, with the stored target, to one of two
 * static methods on af chosen by classId.
 */
package app.dispatch;

import android.animation.ValueAnimator;

import com.sigmob.sdk.nativead.af;

public final class AnimatorUpdateHandler implements ValueAnimator.AnimatorUpdateListener {

    // Selects which target this instance forwards to.
    public final int classId;
    public final af target;

    public AnimatorUpdateHandler (
            af target,
            int classId
    ) {
        this.classId = classId;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // classId 0 calls af.b, and any other value calls af.a.
        switch (classId) {
            case 0:
                af.b(target, valueAnimator);
                return;
            default:
                af.a(target, valueAnimator);
                return;
        }
    }
}
