/*
 * Maps an int fixed at construction onto one of thirty one-argument functions and exposes the
 * choice as a Kotlin Function1 with no other state, so instances with equal ids act alike. The
 * targets take text-field values and selections, text layout results, semantics receivers,
 * serializer descriptor builders, a date-time format builder and Long values. invoke casts its
 * argument to the type the chosen target takes and returns that target's result.
 */
package app.dispatch;

import androidx.compose.foundation.text.TextFieldKeyInput;
import androidx.compose.foundation.text.TextFieldKeyInputKt;
import androidx.compose.foundation.text.TextFieldScrollerPosition;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.compose.ui.text.input.TextFieldValue;

import com.yy.myuko.core.platform.TimeKt;
import com.yy.myuko.feature.dynamiclayout.parser.TextStyleSerializer;
import com.yy.myuko.shared.presentation.widget.TextWidgetsKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.serializers.TimeBasedDateTimeUnitSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;

// 按 method_id 分发到对应的函数
public final class ParamRouter implements Function1 {
    /**
     * Explicit ids run 0 to 28; any other value, negatives included, calls TimePickerKt.l with the
     * argument cast to SemanticsPropertyReceiver.
     */
    public final int method_id;

    public ParamRouter(int method_id) {
        this.method_id = method_id;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                return TextFieldKeyInput.i((TextFieldPreparedSelection) p1);
            case 1:
                return TextFieldKeyInput.h((TextFieldPreparedSelection) p1);
            case 2:
                return TextFieldKeyInput.d((TextFieldValue) p1);
            case 3:
                return TextFieldKeyInputKt.b((TextFieldValue) p1);
            case 4:
                return TextFieldScrollerPosition.b((List) p1);
            case 5:
                return TextFieldSelectionManager.a((TextFieldValue) p1);
            case 6:
                return TextFieldSelectionState.d((Rect) p1);
            case 7:
                // The only branch with no cast: TextFieldValue.b receives the raw Object, so this
                // id accepts any argument here and leaves type checks to the target.
                return TextFieldValue.b(p1);
            case 8:
                // Ids 8 to 11 take a TextLayoutResult and go to TextKt l, m, h and e; id 15 takes
                // the same type but goes to TextWidgetsKt.c.
                return TextKt.l((TextLayoutResult) p1);
            case 9:
                return TextKt.m((TextLayoutResult) p1);
            case 10:
                return TextKt.h((TextLayoutResult) p1);
            case 11:
                return TextKt.e((TextLayoutResult) p1);
            case 12:
                return TextLinkScope.i((AnnotatedString.Range) p1);
            case 13:
                return TextLinkScope.a((SemanticsPropertyReceiver) p1);
            case 14:
                return TextStyleSerializer.a((ClassSerialDescriptorBuilder) p1);
            case 15:
                return TextWidgetsKt.c((TextLayoutResult) p1);
            case 16:
                return TimeBasedDateTimeUnitSerializer.a((ClassSerialDescriptorBuilder) p1);
            case 17:
                return TimeKt.f((DateTimeFormatBuilder.WithDateTime) p1);
            case 18:
                // Ids 18 to 26 all cast to Long and call TimeKt g, j, h, e, b, i, d, a and c in
                // that order; a boxed Long is required, so an Integer argument throws
                // ClassCastException, for example id 18 given 5 rather than 5L.
                return TimeKt.g((Long) p1);
            case 19:
                return TimeKt.j((Long) p1);
            case 20:
                return TimeKt.h((Long) p1);
            case 21:
                return TimeKt.e((Long) p1);
            case 22:
                return TimeKt.b((Long) p1);
            case 23:
                return TimeKt.i((Long) p1);
            case 24:
                return TimeKt.d((Long) p1);
            case 25:
                return TimeKt.a((Long) p1);
            case 26:
                return TimeKt.c((Long) p1);
            case 27:
                return TimePickerKt.a((SemanticsPropertyReceiver) p1);
            case 28:
                return TimePickerKt.y((SemanticsPropertyReceiver) p1);
            default:
                return TimePickerKt.l((SemanticsPropertyReceiver) p1);
        }
    }
}
