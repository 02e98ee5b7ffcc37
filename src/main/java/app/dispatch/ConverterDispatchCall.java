/*
 * Stateless one-argument function whose only field, the kind, decides which of thirty static
 * targets receives the argument and what type the argument is cast to first. Kinds 0 to 5 go to
 * UtcOffsetFormatKt with a UTC-offset format builder, and kind 6 passes a Byte to formatByte.
 * Kinds 7 to 24 go to the Compose VectorConvertersKt helpers, and 25 to 29 go to vertical episode
 * and video-player UI helpers. Each instance is tied to one target for its whole life, so it can
 * be shared wherever the same mapping is wanted.
 */
package app.dispatch;

import androidx.compose.animation.core.AnimationVector1D;
import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.animation.core.AnimationVector4D;
import androidx.compose.animation.core.VectorConvertersKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpOffset;
import androidx.compose.ui.unit.IntOffset;
import androidx.compose.ui.unit.IntSize;

import com.yy.myuko.business.hotplug.util.Util_jvmKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalSeekTipState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalActionBarKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalControlPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.format.UtcOffsetFormatKt;

/**
 * 单参数回调：按 {@code kind} 把参数强转成对应类型后转给目标静态方法。
 */
public final class ConverterDispatchCall implements Function1 {

    /**
     * Selects the target in invoke; values 0 to 28 map to their own cases, and every other value,
     * including negatives, maps to the last one.
     */
    public final int kind;

    public ConverterDispatchCall(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object value) {
        // Nothing checks the argument type beforehand, so passing a Float to an instance built
        // with kind 6 throws ClassCastException, while a null argument passes the cast and reaches
        // the target unchanged.
        switch (kind) {
            case 0:
                return UtcOffsetFormatKt.a((DateTimeFormatBuilder.WithUtcOffset) value);
            case 1:
                return UtcOffsetFormatKt.b((DateTimeFormatBuilder.WithUtcOffset) value);
            case 2:
                return UtcOffsetFormatKt.l((DateTimeFormatBuilder.WithUtcOffset) value);
            case 3:
                return UtcOffsetFormatKt.j((DateTimeFormatBuilder.WithUtcOffset) value);
            case 4:
                return UtcOffsetFormatKt.h((DateTimeFormatBuilder.WithUtcOffset) value);
            case 5:
                return UtcOffsetFormatKt.d((DateTimeFormatBuilder.WithUtcOffset) value);
            case 6:
                // Expects a boxed Byte; an Integer with the same numeric value fails this cast.
                return Util_jvmKt.formatByte((Byte) value);
            case 7:
                // From 10 to 23 the kinds pair up: each even kind takes a value type such as Dp or
                // Rect, and the odd kind after it takes an AnimationVector of matching width; for
                // example, 22 takes a Rect and 23 an AnimationVector4D.
                return VectorConvertersKt.e((Float) value);
            case 8:
                return VectorConvertersKt.l((Integer) value);
            case 9:
                return VectorConvertersKt.f((AnimationVector1D) value);
            case 10:
                return VectorConvertersKt.b((Dp) value);
            case 11:
                return VectorConvertersKt.d((AnimationVector1D) value);
            case 12:
                return VectorConvertersKt.g((DpOffset) value);
            case 13:
                return VectorConvertersKt.i((AnimationVector2D) value);
            case 14:
                return VectorConvertersKt.c((Size) value);
            case 15:
                return VectorConvertersKt.o((AnimationVector2D) value);
            case 16:
                return VectorConvertersKt.p((Offset) value);
            case 17:
                return VectorConvertersKt.n((AnimationVector2D) value);
            case 18:
                return VectorConvertersKt.k((IntOffset) value);
            case 19:
                return VectorConvertersKt.m((AnimationVector2D) value);
            case 20:
                return VectorConvertersKt.a((IntSize) value);
            case 21:
                return VectorConvertersKt.h((AnimationVector2D) value);
            case 22:
                return VectorConvertersKt.r((Rect) value);
            case 23:
                return VectorConvertersKt.q((AnimationVector4D) value);
            case 24:
                return VectorConvertersKt.j((AnimationVector1D) value);
            case 25:
                return VerticalActionBarKt.applyActionBarSemantics((SemanticsPropertyReceiver) value);
            case 26:
                return VerticalCommentPanelKt.noOpAction((CommentAction) value);
            case 27:
                return VerticalControlPanelKt.onControlToggle((Boolean) value);
            case 28:
                return VerticalDraggableProgressBarKt.mapSeekTipState((VerticalSeekTipState) value);
            // Kind 29 and any unlisted value land here and require an Integer argument.
            default:
                return VerticalDraggableProgressBarKt.mapProgressValue((Integer) value);
        }
    }

}
