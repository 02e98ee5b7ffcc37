/*
 * Relays each ValueAnimator update to a Protection. It calls the static Protection.b for kind 0
 * and Protection.a for any other kind, passing the protection and the animator.
 */
package app.dispatch;

import android.animation.ValueAnimator;

import androidx.core.view.insets.Protection;

public final class ProtectionAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final Protection protection;
    // Selects which call onAnimationUpdate() forwards to.
    public final int kind;

    public ProtectionAnimationListener(Protection protection, int kind) {
        this.kind = kind;
        this.protection = protection;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Nothing is read from the animator here; it is passed on as is.
        switch (this.kind) {
            case 0:
                Protection.b(this.protection, valueAnimator);
                break;
            default:
                Protection.a(this.protection, valueAnimator);
                break;
        }
    }
}
