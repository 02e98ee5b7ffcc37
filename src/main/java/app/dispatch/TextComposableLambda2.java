/*
 * Captures every argument of a text composable so it can be called later as a Function2 of
 * Composer and int. Kind 0 forwards to TextKt.k and any other kind to TextWidgetsKt.styledText.
 * Both receive the captured values in the same order, followed by the composer and the unboxed
 * int.
 */
package app.dispatch;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

import com.yy.myuko.shared.presentation.widget.TextWidgetsKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextComposableLambda2 implements Function2 {
    public final Modifier modifier;
    /**
     * fontSizeOne, fontSizeTwo, letterSpacing and lineHeight are longs that this class passes
     * through unchanged and never reads.
     */
    public final long fontSizeOne;
    public final long fontSizeTwo;
    public final FontStyle fontStyle;
    public final FontWeight fontWeight;
    public final FontFamily fontFamily;
    public final long letterSpacing;
    public final TextDecoration textDecoration;
    public final TextAlign textAlign;
    public final long lineHeight;
    /**
     * flagOne, flagTwo and flagThree are forwarded untouched as the three ints just before the
     * composer argument.
     */
    public final int flagThree;
    public final Function1 onTextLayout;
    public final int kind;
    public final String text;
    public final int maxLines;
    public final int overflow;
    public final int flagOne;
    public final int flagTwo;
    public final int minLines;
    public final TextStyle textStyle;
    public final boolean softWrap;

    /**
     * The parameter list puts overflow before softWrap, and maxLines before minLines. invoke uses
     * the same order, so call sites must keep it.
     */
    public TextComposableLambda2(String text, Modifier modifier, long fontSizeOne, long fontSizeTwo, FontStyle fontStyle, FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle textStyle, int flagOne, int flagTwo, int flagThree, int kind) {
        this.kind = kind;
        this.text = text;
        this.modifier = modifier;
        this.fontSizeOne = fontSizeOne;
        this.fontSizeTwo = fontSizeTwo;
        this.fontStyle = fontStyle;
        this.fontWeight = fontWeight;
        this.fontFamily = fontFamily;
        this.letterSpacing = letterSpacing;
        this.textDecoration = textDecoration;
        this.textAlign = textAlign;
        this.lineHeight = lineHeight;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.minLines = minLines;
        this.onTextLayout = onTextLayout;
        this.textStyle = textStyle;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // The Integer argument is unboxed before either call, so a null second argument throws
        // NullPointerException.
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return TextKt.k(this.text, this.modifier, this.fontSizeOne, this.fontSizeTwo, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.onTextLayout, this.textStyle, this.flagOne, this.flagTwo, this.flagThree, composer, intValue);
            }
            // Every kind other than 0 lands here, including negative values.
            default: {
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return TextWidgetsKt.styledText(this.text, this.modifier, this.fontSizeOne, this.fontSizeTwo, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.onTextLayout, this.textStyle, this.flagOne, this.flagTwo, this.flagThree, composer, intValue);
            }
        }
    }
}
