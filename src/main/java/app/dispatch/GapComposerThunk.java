/*
 * Wraps a GapComposer in a no-argument Function0. Its invoke calls GapComposer.b for kind 0 and
 * GapComposer.d for any other kind, and returns that call's result.
 */
package app.dispatch;

import androidx.compose.runtime.GapComposer;

import kotlin.jvm.functions.Function0;

public final class GapComposerThunk implements Function0 {
    public final GapComposer composer;
    public final int kind;

    public GapComposerThunk(GapComposer gapComposer, int kind) {
        this.kind = kind;
        this.composer = gapComposer;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return GapComposer.b(this.composer);
            default:
                return GapComposer.d(this.composer);
        }
    }
}
