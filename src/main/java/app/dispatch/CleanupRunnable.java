/*
 * Holds one target object and an int that selects which of many deferred actions run() performs on
 * it, so a single Runnable type can stand in for unrelated components such as Room live data,
 * CameraX streams, window-area sessions, player parts and ad views. run() casts target to the type
 * its case expects and then either calls a static helper with it or calls a method on it directly.
 * kind and target must be paired correctly at construction, because a mismatch only surfaces as a
 * ClassCastException once run() executes.
 */
package app.dispatch;

import android.animation.Animator;

import androidx.camera.core.ImageCapture;
import androidx.camera.core.SafeCloseImageReaderProxy;
import androidx.camera.core.processing.SurfaceProcessorNode;
import androidx.camera.video.VideoCapture;
import androidx.camera.video.internal.audio.AudioStream;
import androidx.camera.video.internal.audio.SilentAudioStream;
import androidx.compose.ui.text.input.TextInputServiceAndroid;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.room.RoomTrackingLiveData;
import androidx.room.RoomTrackingLiveData$observer$1;
import androidx.webkit.WebViewCompat;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaPresentationSessionCallback;
import androidx.window.area.WindowAreaSessionCallback;

import com.czhj.sdk.common.track.AdTracker;
import com.google.android.material.search.SearchBar;
import com.sigmob.windad.Splash.WindSplashAD;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.feature.videoplayer.player.GarlenexRangePrefetcher;
import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover;
import com.garlenex.player.GarlenexPlayer;
import com.garlenex.player.zqmf.ZqmfLocalServer;

import io.sentry.ShutdownHookIntegration;

/** Runs one of several deferred tasks on its target, selected by {@code kind}. */
public final class CleanupRunnable implements Runnable {
    /**
     * Case selector, fixed at construction. Values 0 to 28 pick a named case; any other value,
     * including negative ones, falls to the default branch, which treats target as
     * com.sigmob.sdk.mraid.h.
     */
    public final int kind;
    /**
     * Object the chosen action works on, and its runtime type must match the cast in the case that
     * kind selects. A null target in the instance-method cases (1, 9, 20, 22, 27) throws
     * NullPointerException.
     */
    public final Object target;

    public CleanupRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        // Each case ends in break, so exactly one action runs per call. For example, kind 22 casts
        // target to Animator and starts it, while kinds 13 and 14 both go to
        // WindowAreaControllerImpl but expect different callback types.
        switch (kind) {
        case 0: RoomTrackingLiveData$observer$1.a((RoomTrackingLiveData) target); break;
        case 1: ((ImageCapture.ScreenFlashListener) target).onCompleted(); break;
        case 2: SearchBar.b((SearchBar) target); break;
        case 3: ShutdownHookIntegration.b((ShutdownHookIntegration) target); break;
        case 4: SilentAudioStream.a((AudioStream.AudioStreamCallback) target); break;
        case 5: SphericalGLSurfaceView.a((SphericalGLSurfaceView) target); break;
        case 6: SurfaceProcessorNode.c((SurfaceProcessorNode) target); break;
        case 7: SwitchLastFrameCover.onCaptureTimeout((SwitchingFunction2) target); break;
        case 8: TextInputServiceAndroid.a((TextInputServiceAndroid) target); break;
        case 9: ((AdTracker) target).deleteDB(); break;
        case 10: VideoCapture.d((VideoCapture) target); break;
        case 11: WebViewCompat.b((WebViewCompat.WebViewStartUpCallback) target); break;
        case 12: WindSplashAD.m((WindSplashAD) target); break;
        case 13: WindowAreaControllerImpl.c((WindowAreaPresentationSessionCallback) target); break;
        case 14: WindowAreaControllerImpl.b((WindowAreaSessionCallback) target); break;
        case 15: WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) target); break;
        case 16: GarlenexPlaybackGateway.runCapturedCallback((MultiCaptureLambda) target); break;
        case 17: GarlenexPlayer.runLicenseVerification((GarlenexPlayer) target); break;
        case 18: GarlenexRangePrefetcher.runPeriodicChecks((GarlenexRangePrefetcher) target); break;
        case 19: ZqmfLocalServer.runServerTask((ZqmfLocalServer) target); break;
        case 20: ((SafeCloseImageReaderProxy) target).safeClose(); break;
        case 21: com.sigmob.sdk.videoplayer.a.a_2.a((com.sigmob.sdk.videoplayer.a.a_2) target); break;
        case 22: ((Animator) target).start(); break;
        case 23: com.sigmob.sdk.base.views.an.a((com.sigmob.sdk.base.views.an) target); break;
        case 24: com.sigmob.sdk.mraid2.d.g((com.sigmob.sdk.mraid2.d) target); break;
        case 25: com.sigmob.sdk.mraid2.e.i((com.sigmob.sdk.mraid2.e) target); break;
        case 26: com.sigmob.sdk.nativead.f.c((com.sigmob.sdk.nativead.f) target); break;
        case 27: ((com.sigmob.sdk.splash.f) target).n(); break;
        case 28: ((com.sigmob.sdk.videoplayer.f.a) null).a((com.sigmob.sdk.videoplayer.f.a) target); break;
        default: com.sigmob.sdk.mraid.h.i((com.sigmob.sdk.mraid.h) target); break;
        }
    }
}
