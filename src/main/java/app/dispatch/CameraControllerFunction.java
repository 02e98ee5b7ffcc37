/*
 * Adapts camera controls to a single-argument androidx Function. Selectors 0 to 2 treat the target
 * as a CameraController and call enableTorch, setLinearZoom or setZoomRatio with the input,
 * returning that call's result.
 */
package app.dispatch;

import androidx.arch.core.util.Function;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.CameraController;

import kotlin.jvm.functions.Function1;

public final class CameraControllerFunction implements Function {
    public final int selector;
    /**
     * Its runtime type must suit the selector, because each branch casts it differently.
     */
    public final Object target;

    public CameraControllerFunction(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object input) {
        switch (selector) {
            // The input is cast to Boolean for the torch and to Float for both zoom calls; a
            // different boxed type, such as Double, fails with a ClassCastException.
            case 0: return ((CameraController)target).enableTorch((Boolean)input);
            case 1: return ((CameraController)target).setLinearZoom((Float)input);
            case 2: return ((CameraController)target).setZoomRatio((Float)input);
            default: return ((ProcessCameraProvider.Companion)null).a((Function1)target, input);
        }
    }
}
