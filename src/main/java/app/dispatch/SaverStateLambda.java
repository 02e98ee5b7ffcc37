/*
 * Save lambda for a Compose Saver that wraps a MutableState. invoke receives the SaverScope and
 * the state and hands them, together with the captured inner Saver, to a rememberSaveable helper
 * for kind 0 or to a SavedStateHandle saver helper for any other kind.
 */
package app.dispatch;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.saveable.RememberSaveableKt;
import androidx.compose.runtime.saveable.Saver;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;

import kotlin.jvm.functions.Function2;

// Shared saver lambda class; kind selects which save body runs.
public final class SaverStateLambda implements Function2 {
    public final int kind;
    public final Saver saver;

    public SaverStateLambda(Saver saver, int kind) {
        this.kind = kind;
        this.saver = saver;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            case 0:
                // p2 must be a MutableState; any other type fails the cast.
                return RememberSaveableKt.c(this.saver, (SaverScope) p1, (MutableState) p2);
            default:
                return SavedStateHandleSaverKt.d(this.saver, (SaverScope) p1, (MutableState) p2);
        }
    }
}
