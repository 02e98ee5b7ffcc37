/*
 * Holds a key Saver and a value Saver for a two-argument function of SaverScope and a value. Kind
 * 0 passes one Map.Entry to RememberUtilsKt.c, and any other kind passes a whole Map to
 * RememberUtilsKt.d.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.internal.RememberUtilsKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;

import java.util.Map;

import kotlin.jvm.functions.Function2;

/** Dispatches {@code RememberUtilsKt.d(keySaver, valueSaver, ...)} and {@code .c(...)}. */
public final class SaverEntryLambda implements Function2 {

    public final int kind;
    public final Saver keySaver;
    public final Saver valueSaver;

    public SaverEntryLambda(Saver keySaver, Saver valueSaver, int kind) {
        this.kind = kind;
        this.keySaver = keySaver;
        this.valueSaver = valueSaver;
    }

    @Override
    public Object invoke(Object p1, Object p2) {
        // The scope is cast before the switch, so a non-SaverScope first argument throws
        // ClassCastException whatever the kind.
        SaverScope scope = (SaverScope) p1;
        switch (kind) {
            case 0: return RememberUtilsKt.c(keySaver, valueSaver, scope, (Map.Entry) p2);
            default: return RememberUtilsKt.d(keySaver, valueSaver, scope, (Map) p2);
        }
    }
}
