/*
 * Binds one captured Function1 into a one-argument Function1 whose target is chosen by kind. One
 * class serves thirty callback sites: episode comments, the exchange sheet, the coin filter,
 * banners, invite text, the settings panel and several library helpers. Each invoke casts arg to
 * the type its target expects and passes it together with function. Nothing is stored or changed
 * between calls. Kinds 0 to 28 each have their own branch, and every other value, 29 included,
 * reaches the player report-reason target.
 */
package app.dispatch;

import androidx.compose.foundation.GestureNodeKt;
import androidx.compose.runtime.saveable.MapSaverKt;
import androidx.compose.ui.node.TraversableNode;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.shared.domain.coin.model.CoinRecordFilter;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.api.MonitoringEvent;

import java.util.List;

import kotlin.jvm.functions.Function1;

// 按 kind 把入参与捕获的 function 一同转交给对应的目标函数。
public final class DispatchFunction12 implements Function1 {
    /**
     * Set once at construction and final, so each instance always routes to the same target.
     */
    public final int kind;
    /**
     * Passed on unchanged as the callback argument of every target. This class never calls it
     * itself.
     */
    public final Function1 function;

    public DispatchFunction12(Function1 function, int kind) {
        this.kind = kind;
        this.function = function;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // Argument order follows each target: some take arg first and function second,
                // others the reverse, so moving a case must keep its own order.
                return EpisodeContentKt.onMenuRequested((String) arg, function);
            case 1:
                return EpisodeContentKt.onReportReasonChanged(function, (ReportReason) arg);
            case 2:
                return EpisodeContentKt.onReportDescriptionChanged((String) arg, function);
            case 3:
                // Unboxing means a null arg throws NullPointerException here and in case 24. The
                // object casts in the other cases let a null through to the target.
                return EpisodeContentKt.onReportBlockUserChanged(function, ((Boolean) arg).booleanValue());
            case 4:
                return EpisodeContentKt.onCommentSelected((Comment) arg, function);
            case 5:
                return EpisodeContentKt.onPostComment((String) arg, function);
            case 6:
                return EpisodeContentKt.onToggleLike((String) arg, function);
            case 7:
                return EpisodeContentKt.onSortChanged(function, (CommentSortType) arg);
            case 8:
                return EpisodeContentKt.onShowMenu((String) arg, function);
            case 9:
                return ExchangeBottomSheetKt.onExchangeInputChanged((String) arg, function);
            case 10:
                return ExchangeBottomSheetKt.onExchangeItemSelected((String) arg, function);
            case 11:
                return ExchangeBottomSheetKt.onExchangeCodeChanged((String) arg, function);
            case 12:
                return ExchangeBottomSheetKt.onExchangeConfirmed((String) arg, function);
            case 13:
                return ExchangeBottomSheetKt.onExchangeOptionClicked((String) arg, function);
            case 14:
                return ExchangeBottomSheetKt.onExchangeTextSubmitted((String) arg, function);
            case 15:
                // Kinds 15, 20, 22 and 23 hand arg to library helpers. Kinds 20 and 23 pass it
                // uncast, so an argument of any type reaches them.
                return GestureNodeKt.a(function, (TraversableNode) arg);
            case 16:
                return GoldCoinDetailScreenKt.onFilterSelected(function, (CoinRecordFilter) arg);
            case 17:
                return HomeBannerCardKt.onBannerClicked(function, (BannerUiModel) arg);
            case 18:
                return HomeBannerImmersiveKt.onBannerClicked(function, (BannerUiModel) arg);
            case 19:
                // Casts to the boxed Integer without unboxing, so a null index is passed through
                // rather than failing here.
                return HomeScaffoldKt.onLoadedContentItemSelected((Integer) arg, function);
            case 20:
                return HttpClientConfig.b(function, arg);
            case 21:
                return InviteScreenKt.onInviteTextChanged((String) arg, function);
            case 22:
                return MapSaverKt.a((List<?>) arg, function);
            case 23:
                return MonitoringEvent.a(function, arg);
            case 24:
                return MoreSettingsPanelHostKt.setDanmakuBlockedWordsEnabled(function, ((Boolean) arg).booleanValue());
            case 25:
                return MoreSettingsPanelHostKt.addDanmakuBlockedWord((String) arg, function);
            case 26:
                return MoreSettingsPanelHostKt.removeDanmakuBlockedWord((String) arg, function);
            case 27:
                return MoreSettingsPanelHostKt.updateSkipConfiguration(function, (SkipConfigurationUpdate) arg);
            case 28:
                return MoreSettingsPanelHostKt.onDanmakuConfigChanged(function, (DanmakuConfig) arg);
            // Reached by kind 29 and by any value outside 0 to 28, negative ones included. An arg
            // that is not a ReportReason throws ClassCastException.
            default:
                return MovablePlayerWrapperKt.onReportReasonSelected(function, (ReportReason) arg);
        }
    }
}
