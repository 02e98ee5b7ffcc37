/*
 * Runs one of four MaoEngine static routines as a Runnable, each called with the captured engine
 * and an int value. The constructor order is engine, value, kind, so new MaoEngineRunnable(e, 5,
 * 1) later runs runFlushAudioPipeline(e, 5).
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

public final class MaoEngineRunnable implements Runnable {
    public final int kind;
    public final MaoEngine engine;
    public final int value;

    @Override
    public final void run() {
        int lambdaKind = this.kind;
        // Kind 3 and any other value reach the default rearm routine.
        switch (lambdaKind) {
            case 0:
                MaoEngine.runFlushVideoPipeline(this.engine, this.value);
                return;
            case 1:
                MaoEngine.runFlushAudioPipeline(this.engine, this.value);
                return;
            case 2:
                MaoEngine.checkSurfaceSwapStall2(this.engine, this.value);
                return;
            default:
                MaoEngine.rearmSurfaceSwapStallCheckOnResume2(this.engine, this.value);
                return;
        }
    }

    public MaoEngineRunnable(MaoEngine maoEngine, int i, int i2) {
        this.kind = i2;
        this.engine = maoEngine;
        this.value = i;
    }
}
