/*
 * Runnable that packages an IjkEngine and two int values so that a player event can be delivered
 * later, choosing the target notifier by selector. Selector 0 routes to the error notifier, 1 to
 * the info notifier, and any other value to the video-size notifier. Each receives the engine and
 * both values in constructor order.
 */
package com.garlenex.player.engine;

public final class IjkEngineEventTask implements java.lang.Runnable {
    public final int firstValue;
    public final IjkEngine engine;
    public final int secondValue;
    public final int selector;

    public IjkEngineEventTask(
        IjkEngine engine,
        int firstValue,
        int secondValue,
        int selector
    ) {
        this.selector = selector;
        this.engine = engine;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        // Any selector other than 0 or 1, such as 2 or -1, takes the video-size path instead of
        // being ignored.
        switch (this.selector) {
            case 0: {
                int firstValue = this.firstValue;
                int secondValue = this.secondValue;
                IjkEngine$setupListeners$3.notifyError(
                        engine,
                        firstValue,
                        secondValue
                    );
                break;
            }
            case 1: {
                int firstValue = this.firstValue;
                int secondValue = this.secondValue;
                IjkEngine$setupListeners$4.notifyInfo(
                        engine,
                        firstValue,
                        secondValue
                    );
                break;
            }
            default: {
                int firstValue = this.firstValue;
                int secondValue = this.secondValue;
                IjkEngine$setupListeners$6.notifyVideoSizeChanged(
                        engine,
                        firstValue,
                        secondValue
                    );
                break;
            }
        }
    }
}
