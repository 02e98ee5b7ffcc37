/*
 * Runnable that holds an IjkEngine and, when run, notifies prepared for selector 0 or completed
 * for any other selector, so either event can be posted as a task.
 */
package com.garlenex.player.engine;

public final class IjkEngineListenerTask implements java.lang.Runnable {
    public final IjkEngine engine;
    public final int selector;

    public IjkEngineListenerTask(IjkEngine engine, int selector) {
        this.selector = selector;
        this.engine = engine;
    }

    @Override
    public final void run() {
        switch (this.selector) {
            case 0:
                IjkEngine$setupListeners$1.notifyPrepared(this.engine);
                break;
            default:
                IjkEngine$setupListeners$2.notifyCompleted(this.engine);
                break;
        }
    }
}
