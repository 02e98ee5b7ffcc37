/*
 * Adapts an Android Handler to the Executor interface.
 */
package app.dispatch;

import android.os.Handler;

import com.yy.myuko.feature.qrscan.QrScanner_androidKt;

import java.util.concurrent.Executor;

/**
 * Executor that runs commands through the captured {@link Handler}.
 */
public final class HandlerExecutor implements Executor {
    public final int kind;
    public final Handler handler;

    public HandlerExecutor(Handler h, int id) {
        this.kind = id;
        this.handler = h;
    }

    /**
     * Kind 0 posts the command straight to the handler's queue and ignores the boolean result of
     * post. Any other kind delegates to QrScanner_androidKt.executeOnHandler.
     */
    @Override
    public final void execute(Runnable command) {
        switch (this.kind) {
            case 0:
                handler.post(command);
                return;
            default:
                QrScanner_androidKt.executeOnHandler(this.handler, command);
        }
    }
}
