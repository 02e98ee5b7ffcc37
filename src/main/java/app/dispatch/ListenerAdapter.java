/*
 * Implements callback interfaces from CameraX, Media3, OkHttp, WebKit, Lifecycle, Material and
 * several third-party SDKs in one class. Each callback casts target to the type it expects and
 * passes it, with the callback arguments, to a single method. Only accept and onAddExtra read
 * kind; every other callback ignores it. An instance therefore works only for the interfaces whose
 * cast matches its target, and any other callback throws ClassCastException when it runs.
 */
package app.dispatch;

import android.graphics.Bitmap;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.video.Recorder;
import androidx.camera.view.PreviewView;
import androidx.camera.view.impl.ZoomGestureDetector;
import androidx.core.view.accessibility.AccessibilityManagerCompat;
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaverKt;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingBufferQueue;
import androidx.media3.datasource.cache.CacheWriter;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.offline.ProgressiveDownloader;
import androidx.media3.exoplayer.source.ProgressiveMediaExtractor;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.trackselection.ExoTrackSelection;
import androidx.media3.exoplayer.trackselection.RandomTrackSelection;
import androidx.media3.exoplayer.trackselection.TrackSelectionUtil;
import androidx.media3.extractor.ExtractorsFactory;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.SubtitleExtractor;
import androidx.media3.extractor.ts.SeiReader;
import androidx.webkit.WebViewCompat;
import androidx.webkit.WebViewStartUpResult;

import com.czhj.volley.VolleyError;
import com.google.android.material.search.SearchBar;
import com.google.common.collect.ImmutableList;
import com.hihonor.push.sdk.BaseExtensionService;
import com.hihonor.push.sdk.RemoteNotificationContent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.internal._UtilJvmKt;

/**
 * Shared adapter for many listener interfaces; each callback forwards to a static or
 * instance method on the target object.
 */
public final class ListenerAdapter implements
        ZoomGestureDetector.OnZoomGestureListener,
        CacheWriter.ProgressListener,
        ProgressiveMediaExtractor.Factory,
        TrackSelectionUtil.AdaptiveTrackSelectionFactory,
        SurfaceRequest.TransformationInfoListener,
        ReadOnlyProperty,
        AccessibilityManagerCompat.TouchExplorationStateChangeListener,
        ReorderingBufferQueue.OutputConsumer,
        Consumer,
        WebViewCompat.WebViewStartUpCallback,
        EventListener.Factory,
        com.sigmob.sdk.base.common.ae.a,
        com.sigmob.sdk.nativead.q.e,
        com.sigmob.sdk.mraid.v.a,
        com.sigmob.sdk.base.views.gif.e.c,
        com.sigmob.sdk.base.views.ae.a,
        com.sigmob.sdk.base.common.ac,
        BaseExtensionService.IExtensionCallback,
        com.sigmob.sdk.mraid.h.b,
        com.sigmob.sdk.mraid.h.e {
    // Selects which call the shared callbacks forward to.
    public final int kind;
    /**
     * Held as Object, its real type must match the cast applied by the callback that is invoked.
     * For example, accept with kind 8 needs a SubtitleExtractor, and accept with any other kind
     * needs an ImmutableList.Builder.
     */
    public final Object target;

    /**
     * Neither argument is checked, so a target and kind that do not fit together fail only when a
     * callback fires.
     */
    public ListenerAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void accept(Object value) {
        // Kind 8 hands the cue to SubtitleExtractor.a; every other kind appends it to the target
        // builder.
        switch (this.kind) {
            case 8:
                SubtitleExtractor.a((SubtitleExtractor) this.target, (CuesWithTiming) value);
                break;
            // The default path adds each CuesWithTiming to the builder, so the target collects
            // cues in the order they arrive.
            default:
                ((ImmutableList.Builder) this.target).add((CuesWithTiming) value);
                break;
        }
    }

    @Override
    public Bitmap onFrameAvailable(Bitmap bitmap) {
        // The bitmap handed back is whatever the forwarded call returns, not necessarily the one
        // passed in.
        return com.sigmob.sdk.splash.c.e((com.sigmob.sdk.splash.c) this.target, bitmap);
    }

    @Override
    public void onTransformationInfoUpdate(SurfaceRequest.TransformationInfo transformationInfo) {
        Recorder.m((Recorder) this.target, transformationInfo);
    }

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // As a ProgressiveMediaExtractor.Factory, target must be the ExtractorsFactory, and each
        // player id is passed through to build an extractor.
        return ProgressiveMediaSource.Factory.a((ExtractorsFactory) this.target, playerId);
    }

    @Override
    public EventListener create(Call call) {
        // As an OkHttp EventListener.Factory, each Call gets the result of _UtilJvmKt.b for the
        // stored listener.
        return _UtilJvmKt.b((EventListener) this.target, call);
    }

    @Override
    public void onAdClick(boolean clicked, com.sigmob.sdk.base.a ad) {
        com.sigmob.sdk.newInterstitial.i.v((com.sigmob.sdk.newInterstitial.i) this.target, clicked, ad);
    }

    @Override
    public void onItemClick(int position, String string) {
        com.sigmob.sdk.nativead.b.c((com.sigmob.sdk.nativead.b) this.target, position, string);
    }

    @Override
    public void onReady(com.sigmob.sdk.mraid.v viewState, com.sigmob.sdk.base.common.v options) {
        com.sigmob.sdk.base.views.z_2.a((com.sigmob.sdk.base.views.z_2) this.target, viewState, options);
    }

    @Override
    public void onProgress(long totalBytes, long bytesCached, long bytesContributed) {
        // The three byte counts pass through unchanged; no ratio or percentage is computed here.
        ProgressiveDownloader.a((ProgressiveDownloader) this.target, totalBytes, bytesCached, bytesContributed);
    }

    @Override
    public void onApkDownloadProcess() {
        ((com.sigmob.sdk.base.views.g) this.target).a();
    }

    @Override
    public void onSuccess(WebViewStartUpResult result) {
        // Target is cast to WebViewStartUpCallback, so this adapter wraps another callback of the
        // same interface and hands the result to WebViewCompat.c along with it.
        WebViewCompat.c((WebViewCompat.WebViewStartUpCallback) this.target, result);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        com.sigmob.sdk.mraid.c.a((com.sigmob.sdk.mraid.c) this.target, visible);
    }

    @Override
    public void useCustomCloseChanged(boolean useCustomClose) {
        com.sigmob.sdk.nativead.z_2.q((com.sigmob.sdk.nativead.z_2) this.target, useCustomClose);
    }

    @Override
    public ExoTrackSelection createAdaptiveTrackSelection(ExoTrackSelection.Definition definition) {
        // Target must be a RandomTrackSelection.Factory, and the definition is forwarded to build
        // the selection.
        return RandomTrackSelection.Factory.a((RandomTrackSelection.Factory) this.target, definition);
    }

    @Override
    public boolean onZoomEvent(ZoomGestureDetector.ZoomEvent zoomEvent) {
        // The boolean returned by PreviewView.a is what the zoom detector receives.
        return PreviewView.a((PreviewView) this.target, zoomEvent);
    }

    @Override
    public void onTouchExplorationStateChanged(boolean enabled) {
        SearchBar.a((SearchBar) this.target, enabled);
    }

    @Override
    public Object getValue(Object thisRef, KProperty property) {
        // Target is passed here without a cast, so an object of any type reaches
        // SavedStateHandleSaverKt.b along with the receiver and the property.
        return SavedStateHandleSaverKt.b(this.target, thisRef, property);
    }

    @Override
    public void onFinish(RemoteNotificationContent content) {
        ((com.hihonor.push.sdk.l) this.target).a(content);
    }

    @Override
    public void onAddExtra(Object extra) {
        // Kinds 12, 13, 15 and 20 each pick their own static handler and cast target to
        // VolleyError, to one of the interfaces this adapter also implements, to Map and to
        // HashMap respectively. Every other kind casts target to List.
        switch (this.kind) {
            case 12:
                com.sigmob.sdk.base.common.ae.c((VolleyError) this.target, extra);
                break;
            case 13:
                com.sigmob.sdk.base.common.ae.f((com.sigmob.sdk.base.common.ae.a) this.target, extra);
                break;
            case 15:
                com.sigmob.sdk.manager.b.c((Map) this.target, extra);
                break;
            case 20:
                // Case 20 needs a HashMap, while case 15 accepts any Map, so a plain Map target
                // works only with kind 15.
                com.sigmob.sdk.base.common.l.b((HashMap) this.target, extra);
                break;
            default:
                // Kind values are shared with accept, so an instance with kind 8 that reaches this
                // line casts its target to List.
                com.sigmob.sdk.nativead.y.c((List) this.target, extra);
                break;
        }
    }

    @Override
    public void consume(long timeUs, ParsableByteArray data) {
        // Each timestamp and buffer from the reordering queue goes to SeiReader.a, with the reader
        // as target.
        SeiReader.a((SeiReader) this.target, timeUs, data);
    }
}
