/*
 * Defers a read from a Compose SelectionRegistrar until invoke time. The registrar captured once
 * is passed to BasicTextKt.f for kind 0 and to BasicTextKt.r for every other kind.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.selection.SelectionRegistrar;

import kotlin.jvm.functions.Function0;

/**
 * Lambda reading a value from a {@link SelectionRegistrar}; {@code kind} selects the body.
 */
public final class TextSelectionLambda implements Function0 {

    public final int kind;
    public final SelectionRegistrar registrar;

    public TextSelectionLambda(SelectionRegistrar registrar, int kind) {
        this.kind = kind;
        this.registrar = registrar;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:  return BasicTextKt.f(registrar);
            default: return BasicTextKt.r(registrar);
        }
    }
}
