/*
 * Adapts thirty two-argument static callbacks to Runnable, so a target and an argument captured
 * now can be run later on an executor or handler. The kind field picks the callback, and run()
 * casts the two stored Objects to the types that callback expects. Cases 0 through 28 each name
 * one callback, and every other kind value reaches MediaMetricsListener.d. The constructor checks
 * nothing, so a wrong type for the chosen kind only appears as a ClassCastException when run()
 * executes.
 */
package app.dispatch;

import android.app.Application;
import android.location.Location;
import android.media.metrics.TrackChangeEvent;
import android.view.Surface;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.SurfaceOutput;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.ConstantObservable;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.LiveDataObservable;
import androidx.camera.core.impl.Observable;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.core.processing.concurrent.DualSurfaceProcessor;
import androidx.camera.video.internal.encoder.EncoderImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.core.location.LocationManagerCompat;
import androidx.core.util.Consumer;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.media3.exoplayer.FormatHolder;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.mediacodec.MediaCodecRenderer;
import androidx.media3.exoplayer.offline.DownloadHelper;
import androidx.window.embedding.ExtensionEmbeddingBackend;

import com.yy.myuko.app.tinker.JnaDispatchBootstrapKt;
import com.yy.myuko.business.hotplug.core.HotplugStartupCrashReporter;
import com.yy.myuko.component.ktor.addressing.AddressingNativeResult;
import com.garlenex.player.cast.DlnaCaster;
import com.garlenex.player.engine.EngineReleaseExecutor;
import com.garlenex.player.engine.mao.MaoEngine;
import com.garlenex.player.media.ImageVodLocalServer;

import io.sentry.DefaultCompositePerformanceCollector;
import io.sentry.ITransaction;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.android.HandlerContext;

public final class ErrorCallback implements Runnable {
    // Selects which of the static callbacks run() dispatches to.
    public final int kind;
    /**
     * Passed to the callback as its target, with a type that depends on kind. For example, it is a
     * DlnaCaster for case 6, a Function0 for case 12, a String for case 15, a Consumer for case 22
     * and another ErrorCallback for case 25.
     */
    public final Object runnable;
    /**
     * The second value handed to the callback. Like runnable, it is typed Object and cast only
     * inside run(), for example to a Socket in case 19 or a CountDownLatch in case 25.
     */
    public final Object start;

    public ErrorCallback(Object runnable, Object start, int i) {
        this.kind = i;
        this.runnable = runnable;
        this.start = start;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        Object argument = this.start;
        Object target = this.runnable;
        // Each case casts target and argument separately, so a null stored value passes the cast
        // and reaches the callback unchanged.
        switch (i) {
            case 0:
                ConstantObservable.a((ConstantObservable) target, (Observable.Observer) argument);
                return;
            case 1:
                DefaultCompositePerformanceCollector.a((DefaultCompositePerformanceCollector) target, (ITransaction) argument);
                return;
            case 2:
                DefaultSurfaceProcessor.l((DefaultSurfaceProcessor) target, (SurfaceRequest) argument);
                return;
            case 3:
                DefaultSurfaceProcessor.g((DefaultSurfaceProcessor) target, (SurfaceOutput) argument);
                return;
            case 4:
                // Here the stored argument comes first and the target second. Callers must
                // therefore put the String in start and the DeferrableSurface in runnable.
                DeferrableSurface.c((String) argument, (DeferrableSurface) target);
                return;
            case 5:
                DispatchQueue.a((DispatchQueue) target, (Runnable) argument);
                return;
            case 6:
                DlnaCaster.invokeCallback((DlnaCaster) target, (Function1) argument);
                return;
            case 7:
                DownloadHelper.b((DownloadHelper) target, (IOException) argument);
                return;
            case 8:
                DownloadHelper.e((DownloadHelper) target, (DownloadHelper.Callback) argument);
                return;
            case 9:
                DualSurfaceProcessor.g((DualSurfaceProcessor) target, (SurfaceRequest) argument);
                return;
            case 10:
                DualSurfaceProcessor.f((DualSurfaceProcessor) target, (SurfaceOutput) argument);
                return;
            case 11:
                EncoderImpl.m((EncoderImpl) target, (CallbackToFutureAdapter.Completer) argument);
                return;
            case 12:
                // Same reversed order as case 4: the String comes from start and the Function0
                // from runnable.
                EngineReleaseExecutor.runRelease((String) argument, (Function0) target);
                return;
            case 13:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target,
                        (ArrayList) argument);
                return;
            case 14:
                FragmentStrictMode.a((FragmentStrictMode.Policy) target, (Violation) argument);
                return;
            case 15:
                // Unlike case 14, the target here is a String rather than a Policy, although both
                // forward a Violation taken from start.
                FragmentStrictMode.b((String) target, (Violation) argument);
                return;
            case 16:
                // The continuation is stored as runnable and the HandlerContext as start.
                HandlerContext.a((CancellableContinuation) target, (HandlerContext) argument);
                return;
            case 17:
                HotplugStartupCrashReporter.runStartupCheck((HotplugStartupCrashReporter) target, (Application) argument);
                return;
            case 18:
                // Both stored objects are SafeCloseImageReaderProxy instances, so swapping them
                // still passes the casts but hands them to ImageAnalysis.b in the other order.
                ImageAnalysis.b((SafeCloseImageReaderProxy) target, (SafeCloseImageReaderProxy) argument);
                return;
            case 19:
                ImageVodLocalServer.handleClient((ImageVodLocalServer) target, (Socket) argument);
                return;
            case 20:
                JnaDispatchBootstrapKt.deliverNativeResult((Function1) target, (AddressingNativeResult) argument);
                return;
            case 21:
                LiveDataObservable.c((LiveDataObservable) target, (CallbackToFutureAdapter.Completer) argument);
                return;
            case 22:
                LocationManagerCompat.a((Consumer) target, (Location) argument);
                return;
            case 23:
                MaoEngine.handleString((MaoEngine) target, (String) argument);
                return;
            case 24:
                MaoEngine.applySurface((MaoEngine) target, (Surface) argument);
                return;
            case 25:
                // The target is itself an ErrorCallback, so one instance can wrap another and hand
                // it, with a CountDownLatch, to MaoEngine.runAndCountDown.
                MaoEngine.runAndCountDown((ErrorCallback) target, (CountDownLatch) argument);
                return;
            case 26:
                MaoEngine.runCallback((MaoEngine) target, (Function1) argument);
                return;
            case 27:
                MaoEngine.applyNetworkStats((MaoEngine) target, (MaoEngine.NetworkStats) argument);
                return;
            case 28:
                MediaCodecRenderer.a((MediaCodecRenderer) target, (FormatHolder) argument);
                return;
            // Reached by kind 29 and by any value above 28 or below 0.
            default:
                MediaMetricsListener.d((MediaMetricsListener) target, (TrackChangeEvent) argument);
                return;
        }
    }
}
