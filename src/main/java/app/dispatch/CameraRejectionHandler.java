package app.dispatch;

import androidx.camera.core.CameraExecutor;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Lambda implementation of RejectedExecutionHandler
 * Forwards rejected tasks to CameraExecutor's rejection handling.
 */
public final class CameraRejectionHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor) {
        // The rejected task and the rejecting pool are both passed on as received. This handler
        // adds no handling of its own.
        CameraExecutor.a(runnable, executor);
    }
}
