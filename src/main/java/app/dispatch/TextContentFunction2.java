/*
 * Captures the full argument list of a text composable so it can be invoked later as a Function2
 * of Composer and Integer, the shape Compose uses for composable lambdas. The first constructor
 * stores an AnnotatedString and a Map and takes the selector from the caller, choosing between
 * TextKt.b and TextWidgetsKt.annotatedText. The second stores a String and a TextAutoSize and
 * fixes the selector at 2, which reaches TextKt.i. invoke forwards every stored field unchanged
 * plus the two call arguments, so each call re-runs the same composable with the same values.
 */
package app.dispatch;

import androidx.compose.foundation.text.TextAutoSize;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextAlign;
import androidx.compose.ui.text.style.TextDecoration;

import com.yy.myuko.shared.presentation.widget.TextWidgetsKt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Re-invokes one of the text composables with its captured arguments. */
public final class TextContentFunction2 implements Function2 {
    public final int selector;
    /**
     * Typed as CharSequence so it can hold either the AnnotatedString from the first constructor
     * or the String from the second. invoke casts it back to the type its selector expects.
     */
    public final CharSequence text;
    public final Modifier modifier;
    /**
     * Color, font size, letter spacing and line height are kept as raw long values and passed on
     * without conversion.
     */
    public final long color;
    public final long fontSize;
    public final FontStyle fontStyle;
    public final FontWeight fontWeight;
    public final FontFamily fontFamily;
    public final long letterSpacing;
    public final TextDecoration textDecoration;
    public final TextAlign textAlign;
    public final long lineHeight;
    public final int overflow;
    public final boolean softWrap;
    public final int maxLines;
    public final int minLines;
    // A Map for the annotated-string variants, a TextAutoSize for the plain-string variant.
    public final Object mapOrAutoSize;
    public final Function1 onTextLayout;
    public final TextStyle style;
    /**
     * These three ints come from the constructor and are forwarded as-is. They are separate from
     * the Integer that invoke receives as its second argument.
     */
    public final int changed;
    public final int changed1;
    public final int defaults;

    public TextContentFunction2(AnnotatedString text, Modifier modifier, long color, long fontSize, FontStyle fontStyle, FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Map map, Function1 onTextLayout, TextStyle style, int changed, int changed1, int defaults, int selector) {
        // Only 0 and 1 fit this constructor. Any other selector reaches the default case, which
        // casts the stored AnnotatedString to String and the Map to TextAutoSize, and throws
        // ClassCastException.
        this.selector = selector;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.fontSize = fontSize;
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
        this.mapOrAutoSize = map;
        this.onTextLayout = onTextLayout;
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.selector) {
            case 0:
                // Cases 0 and 1 pass identical arguments and differ only in the function called.
                return TextKt.b((AnnotatedString) this.text, this.modifier, this.color, this.fontSize, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, (Map) this.mapOrAutoSize, this.onTextLayout, this.style, this.changed, this.changed1, this.defaults, (Composer) p0, (Integer) p1);
            case 1:
                return TextWidgetsKt.annotatedText((AnnotatedString) this.text, this.modifier, this.color, this.fontSize, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, (Map) this.mapOrAutoSize, this.onTextLayout, this.style, this.changed, this.changed1, this.defaults, (Composer) p0, (Integer) p1);
            default:
                // The String variant takes the auto-size value fourth, after color and before
                // fontSize, and has no Map parameter.
                return TextKt.i((String) this.text, this.modifier, this.color, (TextAutoSize) this.mapOrAutoSize, this.fontSize, this.fontStyle, this.fontWeight, this.fontFamily, this.letterSpacing, this.textDecoration, this.textAlign, this.lineHeight, this.overflow, this.softWrap, this.maxLines, this.minLines, this.onTextLayout, this.style, this.changed, this.changed1, this.defaults, (Composer) p0, (Integer) p1);
        }
    }

    public TextContentFunction2(String text, Modifier modifier, long color, TextAutoSize autoSize, long fontSize, FontStyle fontStyle, FontWeight fontWeight, FontFamily fontFamily, long letterSpacing, TextDecoration textDecoration, TextAlign textAlign, long lineHeight, int overflow, boolean softWrap, int maxLines, int minLines, Function1 onTextLayout, TextStyle style, int changed, int changed1, int defaults) {
        // The selector is fixed here rather than passed in, because only the default case matches
        // the String and TextAutoSize that this constructor stores.
        this.selector = 2;
        this.text = text;
        this.modifier = modifier;
        this.color = color;
        this.mapOrAutoSize = autoSize;
        this.fontSize = fontSize;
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
        this.style = style;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }
}
