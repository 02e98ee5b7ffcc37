/*
 * Packs thirty single-argument callbacks into one Function1 type, selected by an int fixed at
 * construction. Nothing is captured, so the argument given to invoke is the only input the chosen
 * static helper receives. The helpers span ForgetPasswordViewModel, Ktor request and client-plugin
 * builders, kotlinx.serialization JSON builders, Koin module definitions, list and grid scopes,
 * and SQLite-backed DAO code. Each case casts the argument to its helper's parameter type before
 * the call. Selectors 0 to 28 each name a case, and any other value goes to the default.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.freeletics.flowredux2.ConditionBuilder;
import com.yy.myuko.api.heartbeat.HeartbeatClient;
import com.yy.myuko.api.interceptor.GlobalInterceptorPluginKt;
import com.yy.myuko.api.interceptor.HandleResult;
import com.yy.myuko.application.risk.FourLinkReportSendersKt;
import com.yy.myuko.business.videodownload.protocol.HlsDownloadHandler;
import com.yy.myuko.core.ui.foundation.layout.grid.GridItemSpanScope;
import com.yy.myuko.core.ui.foundation.layout.grid.GridParentData;
import com.yy.myuko.feature.dynamiclayout.composer.ComponentSpace;
import com.yy.myuko.feature.riskcollector.fourlink.FourLinkReporter;
import com.yy.myuko.shared.data.guide.di.GuideDataModuleKt;
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;
import com.yy.myuko.shared.domain.coin.model.CoinRecord;
import com.yy.myuko.shared.domain.guide.di.GuideDomainModuleKt;
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordState;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerComponentKt;
import com.yy.myuko.shared.presentation.widget.GuessYouLikeListKt;

import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.client.request.forms.FormBuildersKt;
import io.ktor.client.utils.HeadersKt;
import io.ktor.http.HeadersBuilder;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/** Dispatches a single-argument call to one of several lambdas chosen by the selector. */
public final class ForgetPasswordDispatchFunction1 implements Function1 {
    /**
     * Read on every invoke. It is final and nothing else is stored, so two instances with the same
     * selector behave identically.
     */
    public final int selector;

    /**
     * There is no range check: a value outside 0 to 28 is accepted here and is later routed to the
     * default case.
     */
    public ForgetPasswordDispatchFunction1(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object p0) {
        // Every case returns straight from the switch, so no break is needed and fall-through
        // cannot occur.
        switch (this.selector) {
            case 0:
                // Cases 0, 1, 3 and 4 all take a ForgetPasswordState, so any of these selectors
                // can be applied to the same state value.
                return ForgetPasswordViewModel.getSendCodeUiState$lambda$2((ForgetPasswordState) p0);
            case 1:
                return ForgetPasswordViewModel.isSendCodeReady$lambda$0((ForgetPasswordState) p0);
            case 2:
                return ForgetPasswordViewModel.configureSendCaptcha$lambda$5((ConditionBuilder) p0);
            case 3:
                return ForgetPasswordViewModel.isSendCodeNotReady$lambda$1((ForgetPasswordState) p0);
            case 4:
                return ForgetPasswordViewModel.isSubmitting$lambda$3((ForgetPasswordState) p0);
            case 5:
                // Cases 5, 6 and 17 each take a Ktor HttpRequestBuilder, so they fit wherever a
                // request configuration block with that receiver is expected.
                return FormBuildersKt.b((HttpRequestBuilder) p0);
            case 6:
                return FormBuildersKt.a((HttpRequestBuilder) p0);
            case 7:
                return FourLinkReportSendersKt.buildCommonJson$lambda$0((JsonBuilder) p0);
            case 8:
                return FourLinkReporter.timber$lambda$1((String) p0);
            case 9:
                return GlobalInterceptorPluginKt.GlobalInterceptorPlugin$lambda$1((ClientPluginBuilder) p0);
            case 10:
                // This is the only case without a cast: p0 reaches the helper as a plain Object,
                // so any value, null included, is accepted.
                return GlobalSnapshot.a(p0);
            case 11:
                // Cases 11 and 22 take CreationExtras, the input a lifecycle ViewModel factory
                // receives.
                return GoldCoinDetailScreenKt.createViewModel((CreationExtras) p0);
            case 12:
                return GoldCoinDetailScreenKt.invoke$lambda$4$lambda$3$lambda$2$lambda$1$lambda$0((CoinRecord) p0);
            case 13:
                return GridParentData.Horizontal$lambda$1((GridItemSpanScope) p0);
            case 14:
                return GuessYouLikeListKt.buildGuessYouLikeItems((LazyListScope) p0);
            case 15:
                // Cases 15 and 16 receive a Koin Module, the receiver that a module definition
                // block configures.
                return GuideDataModuleKt.guideDataModule$lambda$3((org.koin.core.module.Module) p0);
            case 16:
                return GuideDomainModuleKt.guideDomainModule$lambda$3((org.koin.core.module.Module) p0);
            case 17:
                return HandleResult.Retry.pipeline$lambda$0((HttpRequestBuilder) p0);
            case 18:
                return HeadersKt.a((HeadersBuilder) p0);
            case 19:
                return HeartbeatClient.timber$lambda$0((JsonBuilder) p0);
            case 20:
                return HistoryScreenKt.buildHistoryContentCallback((PlayHistory) p0);
            case 21:
                return HistoryScreenKt.historyItemContentAction((PlayHistory) p0);
            case 22:
                return HistoryScreenKt.HistoryEntry$lambda$1$lambda$0((CreationExtras) p0);
            case 23:
                return HistoryViewModel.startLoadingMore$lambda$4((HistoryState) p0);
            case 24:
                return HistoryViewModel.stopLoadingMore$lambda$4((HistoryState) p0);
            case 25:
                return HistoryViewModel.enableLocalMode$lambda$2((HistoryState) p0);
            case 26:
                return HlsDownloadHandler.configureM3u8Timeouts$lambda$0((HttpTimeoutConfig) p0);
            case 27:
                return HomeBannerComponentKt.HomeBannerComponent$lambda$0((ComponentSpace) p0);
            case 28:
                return HomeCacheDao_Impl.replaceModulesTx$lambda$0((SQLiteConnection) p0);
            default:
                // Reached for selector 29 and for any unmatched value. Like case 28, it takes a
                // SQLiteConnection, and an argument of another type throws ClassCastException
                // before the helper runs.
                return HomeCacheDao_Impl.getModulesWithItems$lambda$0((SQLiteConnection) p0);
        }
    }
}
