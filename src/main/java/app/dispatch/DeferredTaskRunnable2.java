/*
 * Packs a receiver, an int and a second object so that one of eight static calls can run later, on
 * whatever thread executes this Runnable. The constructors only store values. run reads kind once,
 * casts owner and payload to the types its branch needs, and makes a single call that returns
 * nothing. code is passed to every branch, but its position in the argument list changes from call
 * to call.
 */
package app.dispatch;

import android.content.IntentSender;

import androidx.activity.ComponentActivity$activityResultRegistry$1;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.camera.camera2.internal.ExposureControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.profileinstaller.DeviceProfileWriter;

import com.yy.myuko.feature.videoplayer.player.KeyFetchHedge;
import com.garlenex.player.engine.mao.MaoEngine;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Runnable that passes the captured owner, code and payload to the call
 * chosen by kind.
 */
public final class DeferredTaskRunnable2 implements Runnable {
    public final int kind;
    public final int code;
    public final Object owner;
    public final Object payload;

    /**
     * Fixes kind to 5, so run always takes the KeyFetchHedge.runHedgedAttempt branch. The typed
     * parameters guarantee that the casts in that branch succeed.
     */
    public DeferredTaskRunnable2(int code, KeyFetchHedge.Attempt owner, LinkedBlockingQueue payload) {
        this.kind = 5;
        this.code = code;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * This constructor and the next take the same values and differ only in whether code or
     * payload comes second. The order of the caller's arguments decides which one is used.
     */
    public DeferredTaskRunnable2(Object owner, int code, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.code = code;
        this.payload = payload;
    }

    public DeferredTaskRunnable2(Object owner, Object payload, int code, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
        this.code = code;
    }

    @Override
    public void run() {
        // Kinds 0 to 6 each have their own branch. Any other value, such as 7 or -1, runs
        // MaoEngine.runPostError, which needs owner to be a MaoEngine and payload a String or
        // null.
        switch (kind) {
            case 0: ComponentActivity$activityResultRegistry$1.c(
                    (ComponentActivity$activityResultRegistry$1) owner, code,
                    (ActivityResultContract.SynchronousResult) payload); return;
            case 1: ComponentActivity$activityResultRegistry$1.b(
                    (ComponentActivity$activityResultRegistry$1) owner, code,
                    (IntentSender.SendIntentException) payload); return;
            case 2: DeviceProfileWriter.a((DeviceProfileWriter) owner, code, payload); return;
            case 3: DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) owner,
                    (DrmSessionEventListener) payload, code); return;
            // Here code comes before owner, unlike most branches; case 5 uses the same ordering.
            // Case 3 instead puts code last.
            case 4: ExposureControl.a(code, (ExposureControl) owner,
                    (CallbackToFutureAdapter.Completer) payload); return;
            case 5: KeyFetchHedge.runHedgedAttempt(code, (KeyFetchHedge.Attempt) owner,
                    (LinkedBlockingQueue) payload); return;
            case 6: ListenerSet.a((CopyOnWriteArraySet) owner, code,
                    (ListenerSet.Event) payload); return;
            default: MaoEngine.runPostError((MaoEngine) owner, code, (String) payload); return;
        }
    }
}
