/*
 * Presents four different task runners as a java.util.concurrent.Executor. Depending on kind,
 * execute hands the Runnable to a media3 background-state handler, to a HandlerWrapper post, to a
 * SimpleBasePlayer static helper, or to a Choreographer-based helper. Target must be of the type
 * that kind expects, since it is cast inside execute on every call.
 */
package app.dispatch;

import android.view.Choreographer;

import androidx.compose.ui.text.input.TextInputServiceAndroid_androidKt;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.BackgroundThreadStateHandler;
import androidx.media3.common.util.HandlerWrapper;

import java.util.concurrent.Executor;

public final class ExecutorAdapter implements Executor {
    public final int kind;
    public final Object target;

    public ExecutorAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                ((BackgroundThreadStateHandler) this.target).runInBackground(runnable);
                break;
            case 1:
                ((HandlerWrapper) this.target).post(runnable);
                break;
            case 2:
                SimpleBasePlayer.t((SimpleBasePlayer) this.target, runnable);
                break;
            // Any kind other than 0 to 2 expects target to be a Choreographer.
            default:
                TextInputServiceAndroid_androidKt.a((Choreographer) this.target, runnable);
                break;
        }
    }
}
