/*
 * Packages a MaoEngine call with a stored int and float as a Runnable, so it can run later on
 * whichever thread executes it. run passes the three values to updateDecodeLag2 or setSpeed2
 * according to classId.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

public final class MaoEngineTask3 implements Runnable {

    // Selects which target this instance forwards to.
    public final int classId;
    public final MaoEngine engine;
    public final int nativeHandle;
    public final float previewScale;

    public MaoEngineTask3 (
            MaoEngine engine,
            int nativeHandle,
            float previewScale,
            int classId
    ) {
        this.classId = classId;
        this.engine = engine;
        this.nativeHandle = nativeHandle;
        this.previewScale = previewScale;
    }

    @Override
    public final void run() {
        // classId 0 calls updateDecodeLag2, and any other value calls setSpeed2 with the same
        // arguments.
        switch (classId) {
            case 0:
                MaoEngine.updateDecodeLag2(engine, nativeHandle, previewScale);
                return;
            default:
                MaoEngine.setSpeed2(engine, nativeHandle, previewScale);
                return;
        }
    }
}
