/*
 * Captures one float and applies it to whatever receiver a single-argument callback gets,
 * dispatching by kind to seven functions across navigation, padding, drawing, captcha,
 * window-split and rail code. Each branch casts the receiver to a different type, so the kind
 * fixed at construction must match the receiver the caller passes.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.unit.Density;
import androidx.window.embedding.SplitAttributes;

import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.widget.ProgressIconKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;

import kotlin.jvm.functions.Function1;

public final class ScanMaskDrawAction implements Function1 {
    public final int kind;
    public final float value;

    @Override
    public final Object invoke(Object receiver) {
        int lambdaKind = this.kind;
        // Kind 6 and any value outside 0 to 5 take the default branch, which expects a
        // DraggableAnchorsConfig.
        switch (lambdaKind) {
            case 0:
                return NavigationItemKt.a(this.value, (GraphicsLayerScope) receiver);
            case 1:
                return PaddingKt.d(this.value, (InspectorInfo) receiver);
            case 2:
                return ProgressIconKt.drawProgressIcon(this.value, (ContentDrawScope) receiver);
            case 3:
                DrawScope $this$drawMaskLayer = (DrawScope) receiver;
                return ScanScreenKt.drawMaskLayer(this.value, $this$drawMaskLayer);
            case 4:
                return SliderCaptchaDialogKt.sliderCaptchaForDensity(this.value, (Density) receiver);
            case 5:
                // Kind 5 is the only branch whose receiver is a boxed Float. It is unboxed and
                // passed after the captured value, so a null receiver throws NullPointerException.
                float interSize = ((Float) receiver).floatValue();
                return SplitAttributes.SplitType.Companion.a(this.value, interSize);
            default:
                Object localDraggableAnchors = receiver;
                return WideNavigationRailKt.d(this.value, (DraggableAnchorsConfig) localDraggableAnchors);
        }
    }

    public ScanMaskDrawAction(float f, int i) {
        this.kind = i;
        this.value = f;
    }
}
