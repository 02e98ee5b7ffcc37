/*
 * Acts as a ValueAnimator update listener. On each update it hands the captured AppBarLayout, the
 * captured MaterialShapeDrawable and the animator to one of two static AppBarLayout methods. Kind
 * 0 selects a and any other kind selects b; the listener keeps no state beyond its three fields.
 */
package app.dispatch;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.shape.MaterialShapeDrawable;

/**
 * flags is forwarded unchanged as the int before the Composer in both calls.
 */
public final class AppBarShapeAnimator implements ValueAnimator.AnimatorUpdateListener {
    // selects which update callback runs
    public final int kind;
    public final AppBarLayout layout;
    public final MaterialShapeDrawable drawable;

    public AppBarShapeAnimator(AppBarLayout layout, MaterialShapeDrawable drawable, int kind) {
        super();
        this.kind = kind;
        this.layout = layout;
        this.drawable = drawable;
    }

    @Override  // android.animation.ValueAnimator$AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator animator) {
        switch(this.kind) {
            case 0: {
                AppBarLayout.a(this.layout, this.drawable, animator);
                // The break stops kind 0 from falling through into the default branch and also
                // running b.
                break;
            }
            default: {
                AppBarLayout.b(this.layout, this.drawable, animator);
            }
        }
    }
}
