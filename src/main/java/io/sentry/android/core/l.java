package io.sentry.android.core;

import android.content.res.Configuration;

import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.garlenex.player.engine.mao.MaoEngine;

import io.sentry.android.replay.capture.BufferCaptureStrategy;

import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function2;

/**
 * A Runnable carrying a target, an untyped argument and a long, dispatched by kind to one of four
 * static helpers. Each helper takes the long in a different position.
 */
public final /* synthetic */ class l implements Runnable {
    public final /* synthetic */ Object argument;
    public final /* synthetic */ int kind;
    public final /* synthetic */ Object target;
    /**
     * Passed as a plain long to every helper. For kind 2 it goes next to a CountDownLatch.
     */
    public final /* synthetic */ long timeout;

    /**
     * The two constructors differ only in whether the long or the argument comes second. Both fill
     * the same fields, so either works for any kind.
     */
    public /* synthetic */ l(Object target, long timeout, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.timeout = timeout;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kind 0 needs a Configuration argument, kind 1 a Function2, and kind 2 a CountDownLatch.
        // Any other value uses default, which takes the argument as a plain Object.
        switch (this.kind) {
            case 0:
                AppComponentsBreadcrumbsIntegration.a((AppComponentsBreadcrumbsIntegration) this.target, this.timeout, (Configuration) this.argument);
                return;
            case 1:
                // The argument goes before the long here, unlike case 0 and case 2.
                BufferCaptureStrategy.a((BufferCaptureStrategy) this.target, (Function2) this.argument, this.timeout);
                return;
            case 2:
                MaoEngine.attachPlaceholderSurfaceBounded2((MaoEngine) this.target, this.timeout, (CountDownLatch) this.argument);
                return;
            default:
                VideoRendererEventListener.EventDispatcher.j((VideoRendererEventListener.EventDispatcher) this.target, this.argument, this.timeout);
                return;
        }
    }

    public /* synthetic */ l(Object target, Object argument, long timeout, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
        this.timeout = timeout;
    }
}
