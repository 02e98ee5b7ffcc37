/*
 * Carries a video engine and two int values as a Runnable so a size update can be queued and run
 * later. Kind 0 applies the size on the engine. Any other kind passes the same values to the video
 * callback's notify method.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.engine.mao.MaoEngine$videoCallback$1;

public final class VideoCallbackRunnable implements Runnable {
    public final int kind;
    public final int firstValue;
    public final MaoEngine engine;
    public final int secondValue;

    public VideoCallbackRunnable(MaoEngine engine, int firstValue, int secondValue, int kind) {
        this.kind = kind;
        this.engine = engine;
        // Both targets receive firstValue and then secondValue, in the same order.
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MaoEngine.applyVideoSize(engine, firstValue, secondValue);
                return;
            default:
                MaoEngine$videoCallback$1.notifyVideoSize(engine, firstValue, secondValue);
        }
    }
}
