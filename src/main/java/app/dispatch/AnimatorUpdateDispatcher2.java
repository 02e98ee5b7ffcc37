/*
 * Routes a ValueAnimator's per-frame update to one of four static handlers, each receiving the
 * stored target, the stored argument and the animator. The variant picks the handler and also
 * decides how target and argument are cast, so all three constructor values must agree with each
 * other.
 */
package app.dispatch;

import android.animation.ValueAnimator;

/**
 * 属性动画 onAnimationUpdate 回调分发器，按 variant 把 animator 转发给对应目标。
 */
public final class AnimatorUpdateDispatcher2 implements ValueAnimator.AnimatorUpdateListener {

    public final int variant;
    public final Object target;
    public final Object argument;

    public AnimatorUpdateDispatcher2(Object target, Object argument, int variant) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Variant 2 and the default both cast target to ak but differ in the argument type, PointF
        // versus Paint. Any variant above 2 takes the Paint path, so a mismatched argument fails
        // there with ClassCastException.
        switch (variant) {
            case 0:
                com.google.android.material.internal.ExpandCollapseAnimationHelper.a((com.google.android.material.internal.ExpandCollapseAnimationHelper) target, (android.graphics.Rect) argument, animation);
                return;
            case 1:
                androidx.core.view.ViewPropertyAnimatorCompat.a((androidx.core.view.ViewPropertyAnimatorUpdateListener) target, (android.view.View) argument, animation);
                return;
            case 2:
                com.sigmob.sdk.base.views.ak.a((com.sigmob.sdk.base.views.ak) target, (android.graphics.PointF) argument, animation);
                return;
            default:
                com.sigmob.sdk.base.views.ak.b((com.sigmob.sdk.base.views.ak) target, (android.graphics.Paint) argument, animation);
                return;
        }
    }
}
