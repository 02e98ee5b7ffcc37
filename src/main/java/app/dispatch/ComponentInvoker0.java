/*
 * Adapts a pair of captured values to Kotlin's no-argument Function0, so that many UI, networking
 * and playback callbacks can be passed where a zero-argument lambda is expected. The constructor
 * stores the two values and a case number. invoke switches on that number, casts first and second
 * to the types the chosen static method takes, and returns whatever that method returns. The index
 * fixes both the target method and the expected types of the pair, so whoever builds an instance
 * must pair them consistently or invoke throws ClassCastException. Any index without its own case,
 * such as 27 or -1, falls through to the playback-queue drain call.
 */
package app.dispatch;

import android.os.Bundle;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.internal.CodepointTransformation;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager_androidKt;
import androidx.compose.material3.AppBarMenuState;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxValue;
import androidx.compose.material3.ToggleableAppBarItem;
import androidx.compose.material3.WideNavigationRailStateKt;
import androidx.compose.material3.WideNavigationRailValue;
import androidx.compose.runtime.MutableState;

import com.multiplatform.webview.web.WebViewState;
import com.multiplatform.webview.web.WebViewStateKt;
import com.yy.myuko.component.ktor.addressing.GarlenexNetworkResyncHub;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockTab;
import com.yy.myuko.shared.presentation.screen.episode.DanmakuReportUiState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputPlaybackController;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.SleepTimerOption;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.EpisodeTagUiModel;
import com.yy.myuko.shared.presentation.screen.episode.model.SpeedUiModel;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;
import com.yy.myuko.shared.presentation.screen.episode.widget.VerticalEpisodeTagRowKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCardEntryUi;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellUi;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;
import com.yy.myuko.shared.presentation.widget.StaleBarGate;
import com.yy.myuko.shared.presentation.widget.StaleContentBarKt;
import com.garlenex.player.GarlenexSurfaceView;

import io.ktor.http.Url;
import io.ktor.websocket.WebSocketExtensionFactory;
import io.ktor.websocket.WebSocketExtensionsConfig;

import java.net.Socket;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.flow.MutableStateFlow;

import org.tallator.mediamp.MediampPlayer;

public final class ComponentInvoker0 implements Function0 {
    /**
     * Selects the branch in invoke. It is final, so one instance always calls the same target.
     */
    public final int index;
    /**
     * Passed as the first argument to every target. Its runtime type must match the cast in the
     * selected case, for example a MutableStateFlow for index 0 or a Socket for index 26.
     */
    public final Object first;
    /**
     * Passed as the second argument. For index 0 it must be a MutableState, and for index 26 it is
     * the gateway given to closeSocketGateway.
     */
    public final Object second;

    /**
     * The parameter order is (first, second, index), and nothing checks the range of index or the
     * values for null, so a mistake only shows up when invoke runs.
     */
    public ComponentInvoker0(Object first, Object second, int index) {
        super();
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Each case returns at once, so no branch runs into the next. The return after the switch
        // is the shared exit for index 27 and every unmatched value.
        switch (index) {
            case 0 -> {
                // Case 0 hands the captured flow and Compose state to the slider captcha binding,
                // and its result becomes the result of invoke.
                return SliderCaptchaDialogKt.bindSliderCaptchaState((MutableStateFlow) this.first, (MutableState) this.second);
            }
            case 1 -> {
                return StaleContentBarKt.staleBarClickHandler((StaleBarGate) this.first, (Function0) this.second);
            }
            case 2 -> {
                return SubscriptionScreenKt.reminderRowClick((Function1) this.first, (SubscriptionFeedItem) this.second);
            }
            case 3 -> {
                // Cases 3 to 7, 9, 19, 20 and 23 call into library classes (Material3, Compose
                // Foundation, Ktor, the web view state) and pass the pair through as cast.
                return SwipeToDismissBoxKt.f((SwipeToDismissBoxValue) this.first, (Function1) this.second);
            }
            case 4 -> {
                return TextFieldSelectionManager_androidKt.k((TextFieldSelectionManager) this.first, (MutableState) this.second);
            }
            case 5 -> {
                return ToggleableAppBarItem.c((ToggleableAppBarItem) this.first, (AppBarMenuState) this.second);
            }
            case 6 -> {
                return TransformedTextFieldState.b((TransformedTextFieldState) this.first, (OutputTransformation) this.second);
            }
            case 7 -> {
                return TransformedTextFieldState.a((TransformedTextFieldState) this.first, (CodepointTransformation) this.second);
            }
            case 8 -> {
                // Cases 8, 11, 14, 15, 16 and 22 expect the Function1 in first and the model in
                // second. Case 21 reverses this, with the entry first and the callback second, so
                // a creator building case 21 must swap the order.
                return TypeWidgetKt.onFeedbackTypeSelected((Function1) this.first, (FeedbackType) this.second);
            }
            case 9 -> {
                return Url.b((List) this.first, (Url) this.second);
            }
            case 10 -> {
                return VerticalDanmakuReportSheetKt.renderDanmakuReportSheet((DanmakuReportUiState) this.first, (Function1) this.second);
            }
            case 11 -> {
                return VerticalEpisodeTagRowKt.onEpisodeTagSelected((Function1) this.first, (EpisodeTagUiModel) this.second);
            }
            case 12 -> {
                return VerticalPlayerContentKt.pauseDanmakuInput((DanmakuInputPlaybackController) this.first, (MediampPlayer) this.second);
            }
            case 13 -> {
                return VerticalPlayerContentKt.bindDanmakuInput((DanmakuInputPlaybackController) this.first, (Function0) this.second);
            }
            case 14 -> {
                return VerticalResolutionPanelKt.selectQuality((Function1) this.first, (VideoQualityUi) this.second);
            }
            case 15 -> {
                return VerticalSleepTimerPanelKt.onSleepTimerOptionSelected((Function1) this.first, (SleepTimerOption) this.second);
            }
            case 16 -> {
                return VerticalSpeedPanelKt.onSpeedSelected((Function1) this.first, (SpeedUiModel) this.second);
            }
            case 17 -> {
                // Case 17 needs the surface view in first and the player in second. Swapping them
                // fails the first cast.
                return VideoPlayer_androidKt.notifySurfaceSetEnd((GarlenexSurfaceView) this.first, (MyukoGarlenexMediampPlayer) this.second);
            }
            case 18 -> {
                return VipUnlockBottomSheetKt.selectVipUnlockTab((VipUnlockTab) this.first, (MutableState) this.second);
            }
            case 19 -> {
                return WebSocketExtensionsConfig.b((WebSocketExtensionFactory) this.first, (Function1) this.second);
            }
            case 20 -> {
                return WebViewStateKt.a((WebViewState) this.first, (Bundle) this.second);
            }
            case 21 -> {
                return WelfareContentKt.dailySignInCard((SignInCardEntryUi) this.first, (Function1) this.second);
            }
            case 22 -> {
                return WelfareContentKt.onSignInCellClick((Function1) this.first, (SignInCellUi) this.second);
            }
            case 23 -> {
                return WideNavigationRailStateKt.a((WideNavigationRailValue) this.first, (FiniteAnimationSpec) this.second);
            }
            case 24 -> {
                // The hub in first is passed as the receiver argument, and the Function1 in second
                // is the listener handed to removeListener.
                return GarlenexNetworkResyncHub.removeListener((GarlenexNetworkResyncHub) this.first, (Function1) this.second);
            }
            case 25 -> {
                // Cases 25 and 26 and the fallback all target the gateway class but take three
                // different type pairs. Case 26 takes the Socket first and the gateway second.
                return GarlenexPlaybackGateway.bindPlaybackSession((GarlenexPlaybackSession) this.first, (AtomicBoolean) this.second);
            }
            case 26 -> {
                return GarlenexPlaybackGateway.closeSocketGateway((Socket) this.first, (GarlenexPlaybackGateway) this.second);
            }
        }
        // Reached for index 27 and also for any index with no case. A wrong index therefore runs
        // the queue drain instead of failing, unless the AtomicReference and Function1 casts
        // reject the pair.
        return GarlenexPlaybackGateway.drainPlaybackQueue((AtomicReference) this.first, (Function1) this.second);
    }
}
