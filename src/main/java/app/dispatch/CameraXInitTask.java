/*
 * Wraps one of two static CameraX calls in a Runnable so the call runs whenever the Runnable is
 * executed. The constructor used decides the call, not a passed number. Both constructors store
 * the same six values, including the completer, which is handed to the target unchanged.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.core.CameraX;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import java.util.concurrent.Executor;

public final class CameraXInitTask implements Runnable {
    public final int selector;
    public final CameraX cameraX;
    public final Context context;
    public final Executor executor;
    public final int level;
    public final CallbackToFutureAdapter.Completer completer;
    public final long timeout;

    /**
     * This overload fixes selector to 1, so run() takes the default branch and calls CameraX.a.
     */
    public CameraXInitTask(CameraX cameraX, Context context, Executor executor, int level, CallbackToFutureAdapter.Completer completer, long timeout) {
        this.selector = 1;
        this.cameraX = cameraX;
        this.context = context;
        this.executor = executor;
        this.level = level;
        this.completer = completer;
        this.timeout = timeout;
    }

    /**
     * Holds the same values as the other constructor but takes them in a different order and fixes
     * selector to 0, which sends run() to CameraX.e. Only the parameter order tells the two
     * overloads apart at a call site.
     */
    public CameraXInitTask(CameraX cameraX, Executor executor, long timeout, int level, Context context, CallbackToFutureAdapter.Completer completer) {
        this.selector = 0;
        this.cameraX = cameraX;
        this.executor = executor;
        this.timeout = timeout;
        this.level = level;
        this.context = context;
        this.completer = completer;
    }

    @Override
    public final void run() {
        // Both branches pass the arguments in one order (cameraX, context, executor, level,
        // completer, timeout); only the target method differs.
        switch (selector) {
            case 0: {
                Context context = this.context;
                CallbackToFutureAdapter.Completer completer = this.completer;
                CameraX.e(cameraX, context, executor, level, completer, this.timeout);
                return;
            }
            default: {
                CallbackToFutureAdapter.Completer completer = this.completer;
                long timeout = this.timeout;
                CameraX.a(cameraX, this.context, executor, level, completer, timeout);
                return;
            }
        }
    }
}
