/*
 * Holds every argument of a text bubble call so it can be invoked later with only a Composer and
 * an integer. The kind picks between the bubble restart function and its inner content restart
 * function. Both receive the sixteen captured values in the same order.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;

import coil3.ImageLoader;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.textbubble.model.TextBubbleSkin;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Sixteen-capture lambdas on the same bubble data, split by kind code. */
public final class TextBubbleContentLambda implements Function2 {
    public final String text;
    public final TextBubbleSkin skin;
    public final Object payload;
    public final ImageLoader imageLoader;
    public final float sizeValue;
    public final Modifier modifier;
    public final Object tag;
    public final boolean flag;
    public final TextStyle textStyle;
    public final int maxLines;
    public final int minLines;
    public final TextStyle labelStyle;
    public final Function1 callback;
    public final int offsetA;
    public final int offsetB;
    public final int offsetC;
    /**
     * Zero selects restartTextBubble; any other value, such as 1, selects
     * restartTextBubbleContent.
     */
    public final int kind;

    /**
     * Parameter order must match the target signatures exactly, because invoke forwards the fields
     * by position. Swapping two same-typed ints, such as maxLines and minLines or offsets A to C,
     * still compiles but passes the wrong values.
     */
    public TextBubbleContentLambda(String text, TextBubbleSkin skin, Object payload, ImageLoader imageLoader, float sizeValue, Modifier modifier, Object tag, boolean flag, TextStyle textStyle, int maxLines, int minLines, TextStyle labelStyle, Function1 callback, int offsetA, int offsetB, int offsetC, int kind) {
        this.text = text;
        this.skin = skin;
        this.payload = payload;
        this.imageLoader = imageLoader;
        this.sizeValue = sizeValue;
        this.modifier = modifier;
        this.tag = tag;
        this.flag = flag;
        this.textStyle = textStyle;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.labelStyle = labelStyle;
        this.callback = callback;
        this.offsetA = offsetA;
        this.offsetB = offsetB;
        this.offsetC = offsetC;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0: return TextBubbleKt.restartTextBubble(text, skin, payload, imageLoader, sizeValue, modifier, tag, flag, textStyle, maxLines, minLines, labelStyle, callback, offsetA, offsetB, offsetC, (Composer) composer, (Integer) changed);
            default: return TextBubbleKt.restartTextBubbleContent(text, skin, payload, imageLoader, sizeValue, modifier, tag, flag, textStyle, maxLines, minLines, labelStyle, callback, offsetA, offsetB, offsetC, (Composer) composer, (Integer) changed);
        }
    }
}
