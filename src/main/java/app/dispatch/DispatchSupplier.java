/*
 * Hands out a no-argument Kotlin function that, when invoked, calls one parameterless static
 * factory chosen by kind and returns its result. The branches create download serializers,
 * download-screen UI states, a default download space value, drag gesture values, a panel offset
 * state and several drawable icons, with the placeholder image as the default. No target object is
 * captured, so each call's output depends only on kind and on what the called factory does.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.DragGestureDetectorKt;

import com.yy.myuko.shared.Drawable0_commonMainKt;
import com.yy.myuko.shared.data.download.model.DownloadResolveApiData;
import com.yy.myuko.shared.data.download.model.DownloadResolveRequest;
import com.yy.myuko.shared.domain.download.usecase.DownloadSpaceDebug;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.DraggablePanelKt;

import kotlin.jvm.functions.Function0;

public final class DispatchSupplier implements Function0 {
    /**
     * The only state; it selects the factory in invoke and is never changed after construction.
     */
    public final int kind;

    public DispatchSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Assigned in every branch, default included, so the single return at the end always has a
        // value.
        Object result;
        int kind = this.kind;
        switch (kind) {
            // Cases 0 and 1 return serializers for the download resolve response and request
            // models.
            case 0:
                result = DownloadResolveApiData.createSerializer();
                break;
            case 1:
                result = DownloadResolveRequest.createSerializer();
                break;
            case 2:
                result = DownloadSelectScreenKt.createSelectionState();
                break;
            case 3:
                result = DownloadSelectScreenKt.createExpandedState();
                break;
            case 4:
                result = DownloadSelectScreenKt.createDialogState();
                break;
            case 5:
                result = DownloadSpaceDebug.createDefault();
                break;
            case 6:
                result = DownloadedEpisodeDetailScreenKt.createEditModeState();
                break;
            // Cases 7 to 17 all call DragGestureDetectorKt helpers; with no captured receiver,
            // only kind tells them apart.
            case 7:
                result = DragGestureDetectorKt.k();
                break;
            case 8:
                result = DragGestureDetectorKt.n();
                break;
            case 9:
                result = DragGestureDetectorKt.c();
                break;
            case 10:
                result = DragGestureDetectorKt.b();
                break;
            case 11:
                result = DragGestureDetectorKt.l();
                break;
            case 12:
                result = DragGestureDetectorKt.d();
                break;
            case 13:
                result = DragGestureDetectorKt.s();
                break;
            case 14:
                result = DragGestureDetectorKt.f();
                break;
            // e returns a primitive boolean, so Boolean.valueOf boxes it because invoke must
            // return an Object; case 17 does the same for a.
            case 15:
                result = Boolean.valueOf(DragGestureDetectorKt.e());
                break;
            case 16:
                result = DragGestureDetectorKt.h();
                break;
            case 17:
                result = Boolean.valueOf(DragGestureDetectorKt.a());
                break;
            case 18:
                result = DraggablePanelKt.createOffsetState();
                break;
            // Cases 19 to 28 each call one named icon initializer on Drawable0_commonMainKt.
            case 19:
                result = Drawable0_commonMainKt.initBackIcon();
                break;
            case 20:
                result = Drawable0_commonMainKt.initCloseIcon();
                break;
            case 21:
                result = Drawable0_commonMainKt.initPlayIcon();
                break;
            case 22:
                result = Drawable0_commonMainKt.initPauseIcon();
                break;
            case 23:
                result = Drawable0_commonMainKt.initDownloadIcon();
                break;
            case 24:
                result = Drawable0_commonMainKt.initSearchIcon();
                break;
            case 25:
                result = Drawable0_commonMainKt.initSettingsIcon();
                break;
            case 26:
                result = Drawable0_commonMainKt.initShareIcon();
                break;
            case 27:
                result = Drawable0_commonMainKt.initMoreIcon();
                break;
            case 28:
                result = Drawable0_commonMainKt.initVipIcon();
                break;
            // Kind 29 and any unmatched value, negatives included, land here and return the
            // placeholder image.
            default:
                result = Drawable0_commonMainKt.initPlaceholderImage();
                break;
        }
        return result;
    }
}
