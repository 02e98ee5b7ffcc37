/*
 * A Runnable that passes a fixed engine and MediaCodec pair to one of two static MaoEngine
 * methods. Kind 0 runs checkVideoRescue2, and every other kind runs runCheckVideoRescue.
 */
package app.dispatch;

import android.media.MediaCodec;

import com.garlenex.player.engine.mao.MaoEngine;

public final class MaoEngineTask implements Runnable {
    public final MediaCodec codec;
    public final int kind;
    public final MaoEngine subject;

    public MaoEngineTask(int kind, MaoEngine subject, MediaCodec codec) {
        this.kind = kind;
        this.subject = subject;
        this.codec = codec;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (this.kind != 0) {
            MaoEngine.runCheckVideoRescue(this.subject, this.codec);
        } else {
            MaoEngine.checkVideoRescue2(this.subject, this.codec);
        }
    }
}
