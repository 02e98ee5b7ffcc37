/*
 * Only the constructor chosen sets the kind. The (tag, time) order gives kind 0, which enters
 * rebuffering, and the (time, tag) order gives kind 1, which escalates video death. Both engine
 * calls take time before tag.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

/**
 * Runnable task objects. Each task captures a MaoEngine reference and
 * parameters and delegates to the appropriate MaoEngine static method.
 */
public final class EngineTask implements Runnable {
    public final int kind;
    public final MaoEngine engine;
    public final String tag;
    public final long timeMillis;

    public EngineTask(MaoEngine engine, String tag, long timeMillis) {
        this.kind = 0;
        this.engine = engine;
        this.tag = tag;
        this.timeMillis = timeMillis;
    }

    public EngineTask(MaoEngine engine, long timeMillis, String tag) {
        this.kind = 1;
        this.engine = engine;
        this.timeMillis = timeMillis;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                MaoEngine.runEnterRebuffer(engine, timeMillis, tag);
                break;
            case 1:
            // Any kind other than 0 escalates, so kind 1 and unexpected values act the same.
            default:
                MaoEngine.escalateVideoDeath2(engine, timeMillis, tag);
                break;
        }
    }
}
