/*
 * Packs three captured values and an int selector into a no-argument function, so one class can
 * serve as six callbacks for toast, time picker, playback, text link and danmaku code. The
 * captures are held as Object and are cast only when invoke runs, passed in the order mFirst,
 * mSecond, mThird. The target's result is returned unchanged.
 */
package app.dispatch;

import androidx.compose.animation.core.MutableTransitionState;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.UriHandler;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.core.system.util.MonoTasker;
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

public final class Function0Dispatcher implements Function0 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    public final Object mFirst;

    public final Object mSecond;

    public final Object mThird;

    /**
     * The captures are stored untyped, so a selector paired with captures of the wrong types is
     * not caught here; the mismatch surfaces as a ClassCastException the first time invoke runs.
     */
    public Function0Dispatcher(int mArity, Object mFirst, Object mSecond, Object mThird) {
        this.mArity = mArity;
        this.mFirst = mFirst;
        this.mSecond = mSecond;
        this.mThird = mThird;
    }

    @Override
    public final Object invoke() {
        switch (mArity) {
            case 2:
                return ToastComponentsKt.launchToastTransition((MonoTasker) mFirst, (MutableTransitionState) mSecond, (MutableState) mThird);
            case 1:
                return TimePickerKt.d((AnalogTimePickerState) mFirst, (Density) mSecond, (MutableState) mThird);
            // Any selector outside 0 to 4, for example 5 or -1, reaches this branch. It then needs
            // a GarlenexPlaybackGateway, its LateKeySource and a String in the three slots.
            default:
                return GarlenexPlaybackGateway.resolveLateKey((GarlenexPlaybackGateway) mFirst, (GarlenexPlaybackGateway.LateKeySource) mSecond, (String) mThird);
            case 4:
                return VerticalPlayerContentKt.syncDanmakuInput((DanmakuInputPlaybackController) mFirst, (MediampPlayer) mSecond, (Function1) mThird);
            case 0:
                return TextLinkScope.e((TextLinkScope) mFirst, (AnnotatedString.Range) mSecond, (UriHandler) mThird);
            case 3:
                // Both mSecond and mThird must be Function1 here. If they are swapped at
                // construction, neither cast fails, but each callback reaches the target in the
                // other's position.
                return VerticalDanmakuReportSheetKt.handleDanmakuReport((DanmakuReportUiState) mFirst, (Function1) mSecond, (Function1) mThird);
        }
    }
}
