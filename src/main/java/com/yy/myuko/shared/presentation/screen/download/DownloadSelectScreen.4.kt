package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheet
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockExchangeSource
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanel
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

// The screen's root composable. It lays out the navigation bar, the page body or its loading and
// error states, the bottom bar, and the sheets and dialogs that the screen can show.
@Composable
fun DownloadSelectScreenContent(
    state: DownloadSelectState,
    onAction: (DownloadSelectAction) -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The action shows the selected source code, or nothing when none is set. Tapping it opens
        // the play-source panel.
        NavBar(
            title = "下载剧集",
            onNavBackClick = { onAction(DownloadSelectAction.OnBackClick) },
            actions = {
                Text(
                    text = state.selectedSourceCode.orEmpty(),
                    modifier = Modifier.clickable { onAction(DownloadSelectAction.ShowPlaySourcePanel) },
                )
            },
        )

        when {
            // Loading is checked first, so while it shows, neither the error placeholder nor the
            // body is drawn, even if episodes are already held.
            rememberPageLoadingShown(state.isLoading) -> {
                // Each branch takes weight(1f), so the bottom bar stays at the bottom of the
                // column in all three states.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }
            }

            // The error placeholder appears only when a load failed and no episodes are held. If
            // episodes are already held, a failed reload keeps showing them.
            state.isEpisodeLoadFailed && state.episodes.isEmpty() -> {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    StatusPlaceholder(
                        statusState = StatusState.Error(
                            onRetry = { onAction(DownloadSelectAction.LoadEpisodes) }
                        )
                    )
                }
            }

            else -> {
                DownloadPageBody(
                    state = state,
                    onAction = onAction,
                    modifier = Modifier.weight(1f),
                )
            }
        }

        // The bottom bar is outside the `when`, so it shows during loading and error as well.
        DownloadBottomBar(
            state = state,
            onAction = onAction,
        )
    }

    // The panel, sheets and dialogs are emitted after the Column as siblings, so they take no room
    // in its layout.
    VerticalPlaySourcePanel(
        visible = state.showPlaySourcePanel,
        sources = state.playSourceSheetItems,
        selectedSource = state.selectedSourceCode,
        onDismiss = { onAction(DownloadSelectAction.DismissPlaySourcePanel) },
        onSelectSource = { code ->
            onAction(DownloadSelectAction.SelectPlaySource(code))
        },
    )

    // Keyed on the flag, so exchange data loads once each time the quota sheet turns on, not on
    // every recomposition. Turning it off runs the effect again but does nothing.
    LaunchedEffect(state.showQuotaExhaustedSheet) {
        if (state.showQuotaExhaustedSheet) {
            onAction(DownloadSelectAction.LoadExchangeData)
        }
    }
    VipUnlockBottomSheet(
        show = state.showQuotaExhaustedSheet,
        adAvailable = state.isRewardedAdAvailable,
        onDismiss = { onAction(DownloadSelectAction.DismissQuotaExhaustedSheet) },
        onUpgrade = { onAction(DownloadSelectAction.NavigateToUpgrade) },
        onDailyTask = { onAction(DownloadSelectAction.GoToCheckInTask) },
        onWatchAd = { onAction(DownloadSelectAction.WatchAdForDailyTask) },
        unlockBonusTitle = "解锁今日（23:59前）更多下载",
        unlockBonusSubtitle = "观看完整视频，即可解锁",
        headerTitle = state.quotaSheetReason.headerTitle,
        headerSubtitle = state.quotaSheetReason.headerSubtitle,
        exchangeSource = VipUnlockExchangeSource.Controlled(
            groups = state.exchangeGroups,
            coinBalance = state.coinBalance,
            isLoading = state.isExchangeDataLoading,
        ),
        // 解锁下载的广告任务正在加载时显示加载态
        isUnlockDownloadLoading = rememberLoadingAdTaskCode() ==
            AdTaskCode.unlockDownload,
    )

    // The quality sheet is composed only while state holds a sheet state, and a null value removes
    // it.
    state.qualitySheet?.let { sheet ->
        QualitySelectSheet(
            state = sheet,
            onDismiss = { onAction(DownloadSelectAction.DismissQualitySheet) },
            onSelect = { quality ->
                onAction(DownloadSelectAction.SelectQuality(quality))
            },
            onRetry = { onAction(DownloadSelectAction.RetryLoadQualities) },
        )
    }

    // 未登录时的确认弹窗
    ConfirmDialog(
        visible = state.showLoginRequiredSheet,
        content = "登录后才能下载剧集，是否前往登录？",
        onConfirm = { onAction(DownloadSelectAction.ConfirmLoginFromConfirmDialog) },
        onDismiss = { onAction(DownloadSelectAction.DismissLoginRequiredSheet) },
    )

    // 不完整缓存重新下载确认弹窗
    ConfirmDialog(
        visible = state.incompleteRedownloadEpisode != null,
        content = "这一集缓存不完整。重新下载会替换这一集的旧缓存。",
        confirmBtnText = "重新下载",
        onConfirm = { onAction(DownloadSelectAction.ConfirmIncompleteRedownload) },
        onDismiss = { onAction(DownloadSelectAction.DismissIncompleteRedownloadConfirm) },
    )

    // The charged-retry dialog is visible exactly while a failed episode is waiting for
    // confirmation.
    DownloadRetryChargeConfirmDialog(
        visible = state.failedRetryConfirmEpisode != null,
        onConfirm = { onAction(DownloadSelectAction.ConfirmChargedFailedRetry) },
        onDismiss = { onAction(DownloadSelectAction.DismissFailedRetryConfirm) },
    )
}
