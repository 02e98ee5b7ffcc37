/*
 * Lets an engine post work that carries one long argument: each task stores the engine, a kind and
 * the value, and run calls the matching static engine method on whatever thread executes it. Kinds
 * 0 to 4 each select a fixed action and any other value handles an event.
 */
package app.dispatch;

import com.garlenex.player.engine.mao.MaoEngine;

/** Task posted to a {@link MaoEngine} with a long argument; {@code kind} selects the action. */
public final class AttachPlaceholderRunnable implements Runnable {

    public final int kind;

    public final MaoEngine engine;

    /**
     * Passed unchanged to every branch; what it means depends on the method that kind selects.
     */
    public final long value;

    public AttachPlaceholderRunnable(MaoEngine engine, int kind, long value) {
        this.kind = kind;
        this.engine = engine;
        this.value = value;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                MaoEngine.runAttachPlaceholderSurface(this.engine, this.value);
                break;
            case 1:
                MaoEngine.runStartReader(this.engine, this.value);
                break;
            case 2:
                MaoEngine.resumeOnCtl2(this.engine, this.value);
                break;
            case 3:
                MaoEngine.onFrameRendered2(this.engine, this.value);
                break;
            case 4:
                MaoEngine.runFrameRenderedWithPts(this.engine, this.value);
                break;
            default:
                MaoEngine.runHandleEvent(this.engine, this.value);
                break;
        }
    }
}
