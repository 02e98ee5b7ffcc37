/*
 * Wraps a single Function1 and, on invoke, hands it to one of thirty handler functions chosen by
 * branch, returning that handler's result. Branches 0 to 13 go to the download select screen, 14
 * to 16 to the downloaded episode detail screen, 17 to 24 to episode content, and 25 upward to the
 * exchange bottom sheet. The Function1 is the only captured state, so each instance binds exactly
 * one handler to one callback.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.component.exchange.ExchangeBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DownloadQuotaBannerLambda implements Function0 {
    public final int branch;
    /**
     * Passed unchanged to whichever handler the branch picks, and it is that handler's only
     * argument.
     */
    public final Function1 onClick;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.branch;
        Function1 function1 = this.onClick;
        // A plain int switch with no range check on the branch.
        switch (i) {
            case 0:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentSelect(function1);
            case 1:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentToggle(function1);
            case 2:
                return DownloadSelectScreenKt.invokeDownloadSelectScreenContentOpen(function1);
            case 3:
                return DownloadSelectScreenKt.onEpisodeRangeSelected(function1);
            case 4:
                return DownloadSelectScreenKt.invokeDownloadSelectContentAction(function1);
            case 5:
                return DownloadSelectScreenKt.onContentClick(function1);
            case 6:
                return DownloadSelectScreenKt.onBackClick(function1);
            case 7:
                return DownloadSelectScreenKt.onPageBodyAction(function1);
            case 8:
                return DownloadSelectScreenKt.invokeDownloadBottomBarAction(function1);
            case 9:
                return DownloadSelectScreenKt.onBottomBarDismiss(function1);
            case 10:
                return DownloadSelectScreenKt.onBottomBarAction(function1);
            case 11:
                return DownloadSelectScreenKt.onContentAction(function1);
            case 12:
                return DownloadSelectScreenKt.invokeSourceBarAction(function1);
            case 13:
                return DownloadSelectScreenKt.invokeContentLambda8(function1);
            case 14:
                return DownloadedEpisodeDetailScreenKt.onToggleSelectAll(function1);
            case 15:
                return DownloadedEpisodeDetailScreenKt.onRequestDelete(function1);
            case 16:
                return DownloadedEpisodeDetailScreenKt.onNavigateToDownloadSelect(function1);
            case 17:
                return EpisodeContentKt.onCloseDetail(function1);
            case 18:
                return EpisodeContentKt.onHideMenu(function1);
            case 19:
                return EpisodeContentKt.onDismissInputFocus(function1);
            case 20:
                return EpisodeContentKt.onDismissReport(function1);
            case 21:
                return EpisodeContentKt.onReportDismissed(function1);
            case 22:
                return EpisodeContentKt.onHideMenuRequested(function1);
            case 23:
                return EpisodeContentKt.onRefresh(function1);
            case 24:
                return EpisodeContentKt.onLoadMore(function1);
            case 25:
                return ExchangeBottomSheetKt.sheetSelectHandler(function1);
            case 26:
                return ExchangeBottomSheetKt.sheetConfirmHandler(function1);
            case 27:
                return ExchangeBottomSheetKt.sheetBackHandler(function1);
            case 28:
                return ExchangeBottomSheetKt.sheetDismissHandler(function1);
            // Handles 29 and also every unlisted value, including negatives and anything above 29.
            // An out-of-range branch therefore runs sheetCloseHandler instead of failing.
            default:
                return ExchangeBottomSheetKt.sheetCloseHandler(function1);
        }
    }

    /**
     * i becomes the branch. For example, new DownloadQuotaBannerLambda(cb, 23) calls
     * EpisodeContentKt.onRefresh(cb) on each invoke.
     */
    public DownloadQuotaBannerLambda(Function1 function1, int i) {
        this.branch = i;
        this.onClick = function1;
    }
}
