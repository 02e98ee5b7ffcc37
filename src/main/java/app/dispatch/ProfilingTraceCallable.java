/*
 * Wraps one of two static calls as a Callable that captures no state besides outerId. call takes
 * no input and returns whatever the chosen call returns.
 */
package app.dispatch;

import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;

import io.sentry.ProfilingTraceData;

import java.util.concurrent.Callable;

// 无参 Callable，按 outerId 选择 Sentry 或播放网关的实现。
public final class ProfilingTraceCallable implements Callable {
    public final int outerId;

    public ProfilingTraceCallable(int outerId) {
        this.outerId = outerId;
    }

    @Override
    public final Object call() {
        // Zero picks ProfilingTraceData.a, and every other value picks the playback gateway.
        switch (this.outerId) {
            case 0:
                return ProfilingTraceData.a();
            default:
                return GarlenexPlaybackGateway.callOnPlaybackThread();
        }
    }
}
