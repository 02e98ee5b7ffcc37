/*
 * A zero-argument thunk bound to a Recomposer. Kind 0 calls one static Recomposer helper, and any
 * other kind calls a second helper; each receives only the stored recomposer.
 */
package app.dispatch;

import androidx.compose.runtime.Recomposer;

import kotlin.jvm.functions.Function0;

public final class RecomposerThunk0 implements Function0 {
    public final int kind;
    public final Recomposer recomposer;

    public RecomposerThunk0(Recomposer recomposer, int kind) {
        this.kind = kind;
        this.recomposer = recomposer;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return Recomposer.e(recomposer);
            default:
                return Recomposer.a(recomposer);
        }
    }
}
