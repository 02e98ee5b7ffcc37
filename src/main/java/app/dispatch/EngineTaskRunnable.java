/*
 * Runs one posted task by switching on kind and forwarding up to three captured objects plus an
 * int to a static method. The targets cover an ad overlay recheck, encoder callbacks, engine
 * probe, retry and first-frame watchdog steps, and a player error dispatch. Two constructors take
 * kind explicitly in different parameter orders, while the other two fix kind to 0 or 6. Fields
 * are final and run keeps no result, so running the same instance again repeats the same call.
 */
package app.dispatch;

import android.os.HandlerThread;

import androidx.camera.video.internal.encoder.EncoderCallback;
import androidx.camera.video.internal.encoder.EncoderImpl;

import com.yy.myuko.shared.presentation.ad.AndroidAdOverlayMonitor;
import com.garlenex.player.PlaybackRequestId;
import com.garlenex.player.GarlenexError;
import com.garlenex.player.GarlenexPlayer;
import com.garlenex.player.GarlenexPlayer$engineListenerFor$1;
import com.garlenex.player.engine.IjkEngine;
import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.internal.HlsProbeHint;
import com.garlenex.player.internal.SegmentRetryManager;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/** Runnable shared by several posted tasks; {@code kind} selects the target. */
public final class EngineTaskRunnable implements Runnable {
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Int passed to every target, but its position in the argument list differs by case: second
     * for kinds 1, 2 and 5, first for kind 6, and last for kinds 3, 4 and 7.
     */
    public final int flags;
    /**
     * Selects the target; any value other than 0 to 7 reaches the default branch.
     */
    public final int kind;

    public EngineTaskRunnable(Object first, Object second, Object third, int flags, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flags = flags;
    }

    /**
     * Same fields as the first constructor with flags moved to the second parameter; the caller
     * still sets kind and must match that case's casts.
     */
    public EngineTaskRunnable(Object first, int flags, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.flags = flags;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes kind 6 and stores the handler thread, thread and engine in the order case 6 reads
     * them.
     */
    public EngineTaskRunnable(int flags, HandlerThread handlerThread, Thread thread, MaoEngine engine) {
        this.kind = 6;
        this.flags = flags;
        this.first = handlerThread;
        this.second = thread;
        this.third = engine;
    }

    /**
     * Fixes kind 0 for the overlay recheck; the WeakReference is passed through as is, so this
     * task does not keep its referent reachable.
     */
    public EngineTaskRunnable(AndroidAdOverlayMonitor monitor, WeakReference reference, int flags, Function1 callback) {
        this.kind = 0;
        this.first = monitor;
        this.second = reference;
        this.flags = flags;
        this.third = callback;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AndroidAdOverlayMonitor.recheckForceClose(
                        (AndroidAdOverlayMonitor) this.first,
                        (WeakReference) this.second,
                        this.flags,
                        (Function1) this.third
                );
                return;
            case 1:
                // Kinds 1 and 2 share the int, String, Throwable shape, but kind 1 expects an
                // EncoderCallback in first and kind 2 the EncoderImpl itself.
                EncoderImpl.j((EncoderCallback) first,
                        this.flags,
                        (String) second,
                        (Throwable) third
                );
                return;
            case 2:
                EncoderImpl.d((EncoderImpl) this.first,
                        this.flags,
                        (String) this.second,
                        (Throwable) this.third
                );
                return;
            case 3:
                // Unlike kinds 4 and 5, the engine here is the third object, after the String and
                // the Map.
                IjkEngine.fetchProbeHintAndPlay(
                        (String) this.first,
                        (Map) this.second,
                        (IjkEngine) this.third,
                        this.flags
                );
                return;
            case 4:
                IjkEngine.applyRetryDecision((IjkEngine) this.first,
                        (SegmentRetryManager.RetryDecision) this.second,
                        (GarlenexError) this.third,
                        this.flags
                );
                return;
            case 5:
                IjkEngine.applyProbeHint((IjkEngine) this.first,
                        this.flags,
                        (String) this.second,
                        (HlsProbeHint) this.third
                );
                return;
            case 6:
                MaoEngine.runFirstFrameWatchdog(this.flags,
                        (HandlerThread) this.first,
                        (Thread) this.second,
                        (MaoEngine) this.third
                );
                return;
            case 7:
                GarlenexPlayer$engineListenerFor$1.dispatchError((GarlenexPlayer) this.first,
                        (PlaybackRequestId) this.second,
                        (String) this.third,
                        this.flags
                );
                return;
            default:
                // Reached for kind 8 and any unlisted kind; a mismatched first, second or third
                // fails with ClassCastException before the call.
                com.sigmob.sdk.nativead.y.b((com.sigmob.sdk.nativead.y) this.first,
                        (List) this.second,
                        this.flags,
                        (String) this.third
                );
                return;
        }
    }
}
