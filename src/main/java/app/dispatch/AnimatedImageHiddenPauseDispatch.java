/*
 * Adapts a composable restart callback to one of two AnimatedImageHiddenPause_androidKt functions.
 * invoke receives a Composer and a changed-flags Integer and forwards them with the stored image
 * and key. The selector fixed at construction decides which function reruns.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import coil3.Image;

import com.yy.myuko.core.ui.foundation.widgets.AnimatedImageHiddenPause_androidKt;

import kotlin.jvm.functions.Function2;

public final class AnimatedImageHiddenPauseDispatch implements Function2 {
    /**
     * Selector: 0 picks rerunPauseWhileHidden, and any other value picks the group variant.
     */
    public final int index;
    public final Image image;
    public final int key;

    /**
     * The second int becomes key and the third becomes the selector, so new
     * AnimatedImageHiddenPauseDispatch(img, 7, 0) stores key 7 and reruns rerunPauseWhileHidden.
     */
    public AnimatedImageHiddenPauseDispatch(Image image, int i, int i2) {
        this.index = i2;
        this.image = image;
        this.key = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        // The casts throw ClassCastException on a non-Composer or non-Integer argument, and a null
        // second argument throws NullPointerException on unboxing.
        int intValue = ((Integer) changed).intValue();
        switch (this.index) {
            case 0: return AnimatedImageHiddenPause_androidKt.rerunPauseWhileHidden(this.image, this.key, composer2, intValue);
            default: return AnimatedImageHiddenPause_androidKt.rerunPauseWhileHiddenGroup(this.image, this.key, composer2, intValue);
        }
    }
}
