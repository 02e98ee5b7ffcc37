/*
 * Adapts one of four AnnotatedStringKt functions to Kotlin's three-argument function type. The
 * constructor fixes which function runs through selector and binds a LocaleList. invoke passes
 * that list first, followed by the three call arguments cast to String, Integer and Integer.
 */
package app.dispatch;

import androidx.compose.ui.text.AnnotatedStringKt;
import androidx.compose.ui.text.intl.LocaleList;

import kotlin.jvm.functions.Function3;

/**
 * AnnotatedString Function3 implementations bound to a LocaleList.
 */
public final class AnnotatedStringFunction implements Function3 {

    /**
     * Values 0, 1 and 2 pick d, a and b; any other value, negative ones included, falls through to
     * c.
     */
    public final int selector;
    public final LocaleList localeList;

    public AnnotatedStringFunction(int selector, LocaleList localeList) {
        this.selector = selector;
        this.localeList = localeList;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // invoke(String, int, int)
        switch (selector) {
            case 0: return AnnotatedStringKt.d(
                localeList, (String) p1, (Integer) p2, (Integer) p3);
            case 1: return AnnotatedStringKt.a(
                localeList, (String) p1, (Integer) p2, (Integer) p3);
            case 2: return AnnotatedStringKt.b(
                localeList, (String) p1, (Integer) p2, (Integer) p3);
            default: return AnnotatedStringKt.c(
                localeList, (String) p1, (Integer) p2, (Integer) p3);
        }
    }
}
