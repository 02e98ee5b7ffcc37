/*
 * Packs the arguments of one of two composable calls into a single (Composer, Integer) callback,
 * so the call can run again later with the same captured values. The constructor used fixes kind.
 * The List-taking one sets 0 and routes to BottomSheetsKt.recomposeBottomSheet. The
 * TextBubbleSkin-taking one sets 1 and routes to TextBubbleKt.recomposeTextBubble. The untyped
 * fields first, second and style hold different types per kind, and invoke casts them back.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.ui.text.TextStyle;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.textbubble.model.TextBubbleSkin;
import com.yy.myuko.shared.presentation.widget.BottomSheetsKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class BottomSheetBubbleLambda implements Function2 {
    public final int kind;
    public final String text;
    /**
     * Holds the Function1 bubble anchor for kind 0 and the TextBubbleSkin for kind 1; second
     * likewise holds either the Function0 dismiss callback or the Painter.
     */
    public final Object first;
    public final Object second;
    public final float width;
    public final Modifier modifier;
    /**
     * Holds the item List for kind 0 and the TextStyle for kind 1; a value of the other type makes
     * the cast in invoke throw ClassCastException.
     */
    public final Object style;
    public final int arg1;
    public final int arg2;
    public final int arg3;
    public final int arg4;

    @Override
    public final Object invoke(Object changed, Object param2) {
        // Any kind other than 0 takes the text-bubble branch, but only the two constructors set
        // kind, so it is always 0 or 1.
        int lambdaKind = this.kind;
        switch (lambdaKind) {
            case 0:
                {
                    Function1 bubbleAnchor = (Function1) this.first;
                    Function0 onDismissRequest = (Function0) this.second;
                    List items = (List) this.style;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    // The captured values go out in the callee's order, not field order: modifier
                    // comes before arg1 and arg2, and width comes after them. The Integer is
                    // unboxed, so a null second argument throws NullPointerException.
                    return BottomSheetsKt.recomposeBottomSheet(this.text, bubbleAnchor, onDismissRequest, this.modifier, this.arg1, this.arg2, this.width, items, this.arg3, this.arg4, composer, intValue);
                }
            default:
                {
                    TextBubbleSkin defaultSkin = (TextBubbleSkin) this.first;
                    Painter hintIcon = (Painter) this.second;
                    TextStyle textStyle = (TextStyle) this.style;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return TextBubbleKt.recomposeTextBubble(this.text, defaultSkin, hintIcon, this.width, this.modifier, textStyle, this.arg1, this.arg2, this.arg3, this.arg4, composer, intValue);
                }
        }
    }

    public BottomSheetBubbleLambda(String str, Function1 function1, Function0 function0, Modifier modifier, int i, int i2, float f, List list, int i3, int i4) {
        this.kind = 0;
        this.text = str;
        this.first = function1;
        this.second = function0;
        this.modifier = modifier;
        this.arg1 = i;
        this.arg2 = i2;
        this.width = f;
        this.style = list;
        this.arg3 = i3;
        this.arg4 = i4;
    }

    public BottomSheetBubbleLambda(String str, TextBubbleSkin textBubbleSkin, Painter painter, float f, Modifier modifier, TextStyle textStyle, int i, int i2, int i3, int i4) {
        this.kind = 1;
        this.text = str;
        this.first = textBubbleSkin;
        this.second = painter;
        this.width = f;
        this.modifier = modifier;
        this.style = textStyle;
        this.arg1 = i;
        this.arg2 = i2;
        this.arg3 = i3;
        this.arg4 = i4;
    }
}
