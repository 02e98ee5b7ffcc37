/*
 * Pairs a Compose Saver with a kind code into a one-argument function. That function hands the
 * Saver and a MutableState to RememberSaveableKt for kind 0, or to SavedStateHandleSaverKt for any
 * other kind.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import kotlin.jvm.functions.Function1;

public final class SaverStateMapper implements Function1 {
    public final int kind;
    public final Saver saver;

    public SaverStateMapper(Saver saver, int kind) {
        this.kind = kind;
        this.saver = saver;
    }

    @Override
    public Object invoke(Object state) {
        switch (kind) {
            case 0: {
                // A state that is not a MutableState throws ClassCastException before either
                // target runs.
                return RememberSaveableKt.a(saver, (MutableState) state);
            }
            default: {
                return SavedStateHandleSaverKt.c(saver, (MutableState) state);
            }
        }
    }
}
