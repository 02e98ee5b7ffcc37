/*
 * Captures a full set of text parameters and replays them into one of two text composables when
 * invoked with a Composer and an Integer. Each constructor fixes kind, so the constructor used to
 * build the object decides whether BasicTextKt or ClickableTextKt is called.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.ClickableTextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.TextStyle;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TextLambda implements Function2 {
    public final int defaultBits;
    public final boolean softWrap;
    public final AnnotatedString text;
    public final TextStyle style;
    public final int maxLines;
    public final Modifier modifier;
    public final Function1 onTextLayout;
    public final int changedBits;
    public final int overflow;
    public final int kind;
    /**
     * Holds a Map for kind 0 and a Function1 for kind 1. invoke casts it to match, so the
     * constructor and kind must stay paired.
     */
    public final Object extra;

    public TextLambda(AnnotatedString annotatedString, Modifier modifier, TextStyle style, Function1 function1, int overflow, boolean softWrap, int maxLines, Map map, int changedBits, int defaultBits) {
        this.kind = 0;
        this.text = annotatedString;
        this.modifier = modifier;
        this.style = style;
        this.onTextLayout = function1;
        this.overflow = overflow;
        this.softWrap = softWrap;
        this.maxLines = maxLines;
        this.extra = map;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * The parameter order differs from the first constructor: softWrap comes before overflow, and
     * both callbacks follow maxLines, matching the clickable target's argument order.
     */
    public TextLambda(AnnotatedString annotatedString, Modifier modifier, TextStyle textStyle, boolean softWrap, int overflow, int maxLines, Function1 function1, Function1 function12, int changedBits, int defaultBits) {
        this.kind = 1;
        this.text = annotatedString;
        this.modifier = modifier;
        this.style = textStyle;
        this.softWrap = softWrap;
        this.overflow = overflow;
        this.maxLines = maxLines;
        this.onTextLayout = function1;
        this.extra = function12;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                // In this arm onTextLayout precedes overflow and softWrap, whereas the clickable
                // arm passes softWrap first.
                return BasicTextKt.j(text, modifier, style, onTextLayout, overflow, softWrap, maxLines, (Map) extra, changedBits, defaultBits, (Composer) composer, (Integer) changed);
            default:
                return ClickableTextKt.b(text, modifier, style, softWrap, overflow, maxLines, onTextLayout, (Function1) extra, changedBits, defaultBits, (Composer) composer, (Integer) changed);
        }
    }
}
