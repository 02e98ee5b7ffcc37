/*
 * Composable lambda with two uses that share fields: kind 0 recomposes expandable text, and kind 1
 * calls ModalBottomSheet_androidKt.d. Both are invoked with a Composer and a boxed Integer change
 * mask, which is unboxed before being forwarded. Each constructor fixes kind, and invoke casts the
 * shared Object fields to the types that constructor stored.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.shared.presentation.widget.ExpandableTextKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SheetOrTextComposable implements Function2 {
    public final long color;
    /**
     * Holds an ImageVector for kind 0 and a content Function2 for kind 1.
     */
    public final Object iconOrContent;
    public final int kind;
    public final int maxLines;
    public final Function0 onClick;
    /**
     * Holds the String text for kind 0 and a ModalBottomSheetProperties for kind 1.
     */
    public final Object textOrModalProps;
    /**
     * Holds a TextStyle for kind 0 and an Animatable for kind 1.
     */
    public final Object textStyleOrAnimatable;

    public SheetOrTextComposable(String text, TextStyle textStyle, Function0 onClick, ImageVector icon, long color, int maxLines) {
        this.kind = 0;
        this.textOrModalProps = text;
        this.textStyleOrAnimatable = textStyle;
        this.onClick = onClick;
        this.iconOrContent = icon;
        this.color = color;
        this.maxLines = maxLines;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return ExpandableTextKt.expandableTextRecompose((String) this.textOrModalProps, (TextStyle) this.textStyleOrAnimatable, this.onClick, (ImageVector) this.iconOrContent, this.color, this.maxLines, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Kind 1 passes color and maxLines as the long and the int that the callee takes
                // in those positions, exactly as the second constructor stored them.
                return ModalBottomSheet_androidKt.d(this.onClick, this.color, (ModalBottomSheetProperties) this.textOrModalProps, (Animatable) this.textStyleOrAnimatable, (Function2) this.iconOrContent, this.maxLines, (Composer) composer, ((Integer) changed).intValue());
        }
    }

    public SheetOrTextComposable(Function0 onClick, long color, ModalBottomSheetProperties properties, Animatable animatable, Function2 content, int maxLines) {
        this.kind = 1;
        this.onClick = onClick;
        this.color = color;
        this.textOrModalProps = properties;
        this.textStyleOrAnimatable = animatable;
        this.iconOrContent = content;
        this.maxLines = maxLines;
    }
}
