/*
 * Compose UI for picking which episodes of one content item to download. DownloadSelectScreen
 * collects state from a view model and routes its one-shot side effects to toasts and navigation
 * callbacks. DownloadSelectScreenContent renders purely from that state and turns user gestures
 * into DownloadSelectAction values that go back to the model. Episode cells take their colors from
 * download status and selection. A drag modifier matches pointer positions against cell rectangles
 * in root coordinates to select ranges. A member banner counts down to local midnight, recomputed
 * from the clock once per second.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.membership.component.MemberBannerSurface
import com.yy.myuko.shared.presentation.membership.component.MemberPromoBanner
import com.yy.myuko.shared.presentation.membership.component.subtitleColor
import com.yy.myuko.shared.presentation.membership.component.titleColor
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.membership.theme.MemberTintedIcon
import com.yy.myuko.shared.presentation.membership.theme.rememberEntryMemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.clock
import com.yy.myuko.shared.presentation.res.icon.download3
import com.yy.myuko.shared.presentation.widget.SingleText
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.presentation.res.icon.Check1
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.system.LocalContext
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.localToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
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
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.yy.myuko.shared.presentation.res.icon.ArrowDownSmall
import kotlinx.coroutines.delay
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.TimeZone
import kotlinx.datetime.atStartOfDayIn
import kotlinx.datetime.plus
import kotlinx.datetime.toLocalDateTime
import kotlin.time.Clock
import kotlin.time.Instant

private val EpisodeGridCellMinSize = 72.dp

// Shows nothing when no member colors are available.
@Composable
internal fun DownloadBenefitActiveBanner(modifier: Modifier = Modifier) {
    val colors = rememberEntryMemberColors() ?: return
    DownloadBenefitActiveBannerContent(colors, modifier)
}

@Composable
private fun DownloadBenefitActiveBannerContent(colors: MemberColors, modifier: Modifier = Modifier) {
    // One dark surface drives both the banner background and the title and subtitle colors, so the
    // text always matches the surface it sits on.
    val darkSurface = MemberBannerSurface.Dark(colors)
    // The countdown is state read here, so this content recomposes about once per second while the
    // banner is shown.
    val countdown = rememberEndOfDayCountdown()
    MemberPromoBanner(
        surface = darkSurface,
        modifier = modifier.fillMaxWidth(),
        shape = MyukoTheme.shapes.smallMedium,
        contentPadding = PaddingValues(
            horizontal = MyukoTheme.paddings.huge,
            vertical = MyukoTheme.paddings.mediumLarge,
        ),
    ) {
        // The weight gives the text column all width left over after the fixed 38dp icon, keeping
        // the icon pinned to the end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        ) {
            SingleText(
                text = "无限下载权益生效中（限今日）：",
                style = MyukoTheme.typography.bodySmall.copy(letterSpacing = 0.sp, lineHeight = 20.sp),
                color = darkSurface.titleColor(),
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    imageVector = AppIcons.clock,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = darkSurface.subtitleColor(),
                )
                // With three hours, twelve minutes and five seconds left this reads "03:12:05
                // 后到期"; the value comes from formatCountdown.
                SingleText(
                    text = "$countdown 后到期",
                    style = MyukoTheme.typography.labelMedium.copy(letterSpacing = 0.sp, lineHeight = 14.sp),
                    color = darkSurface.subtitleColor(),
                )
            }
        }
        MemberTintedIcon(
            imageVector = AppIcons.download3,
            tint = colors.textIcon,
            modifier = Modifier.size(38.dp),
        )
    }
}

/**
 * Exposes the select-all control as a checkbox whose checked state is whether the current page is
 * fully selected, with a fixed spoken label.
 */
private fun bottomBarSelectAllSemantics(state: DownloadSelectState, semantics: SemanticsPropertyReceiver) {
    semantics.role = Role.Checkbox
    semantics.selected = state.isCurrentPageFullySelected()
    semantics.contentDescription = "全选当前分页"
}

/**
 * Each of these three helpers sends one fixed action to the dispatcher it is given.
 */
private fun toggleSelectAllAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.ToggleSelectAll)

private fun requestBatchDownloadAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.RequestBatchDownload)

private fun navigateToCacheListAction(function: (DownloadSelectAction) -> Unit) = function(DownloadSelectAction.NavigateToCacheList)

@Composable
private fun RowScope.cachingBadgeText(state: DownloadSelectState) {
    SingleText(text = "${state.cachingBadgeCount}",
        color = MyukoTheme.colorScheme.textAndIconColorAnti,
        style = MyukoTheme.typography.labelSmall)
}

@Composable
private fun DownloadEpisodeCell(
    item: DownloadEpisodeUiItem,
    status: EpisodeDownloadStatus,
    selectable: Boolean,
    selected: Boolean,
    compact: Boolean,
    locked: Boolean = false,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // An episode is unavailable when the current source has no copy of it or when it carries any
    // rejection reason.
    val unavailable = !item.sourceAvailable || item.rejectionReason != null
    val isPristine = status == EpisodeDownloadStatus.None
    // Any status other than None counts as touched, so downloaded, downloading or failed episodes
    // keep the brand highlight even when not selected.
    val isSelectedOrTouched = selected || !isPristine
    // Selected or touched wins here over locked or unavailable, but textColor below checks lock
    // first, so a locked cell that is selected gets a brand background with disabled text.
    val cellBackground =
        when {
            isSelectedOrTouched -> MyukoTheme.colorScheme.brandColorContainer
            locked || unavailable -> MyukoTheme.colorScheme.bgColorSecondaryPage.copy(alpha = 0.6f)
            else -> MyukoTheme.colorScheme.bgColorSecondaryPage
        }
    val textColor =
        when {
            locked || unavailable -> MyukoTheme.colorScheme.textAndIconColorDisabled
            isSelectedOrTouched -> MyukoTheme.colorScheme.brand
            else -> MyukoTheme.colorScheme.textAndIconColorPrimary
        }
    // The border is always drawn at 1dp; only its color changes, so toggling selection never
    // shifts the layout.
    val cellBorderColor = if (isSelectedOrTouched) MyukoTheme.colorScheme.brand else Color.Transparent
    Box(
        modifier =
        modifier
            .clip(MyukoTheme.shapes.small)
            .background(cellBackground)
            .border(
                width = 1.dp,
                color = cellBorderColor,
                shape = MyukoTheme.shapes.small,
            ).semantics {
                // Selection state and the spoken description are added only in selectable mode;
                // otherwise the cell exposes no selected flag.
                if (selectable) {
                    this.selected = selected
                    contentDescription = "${item.name}，${status.label}"
                }
            }.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        contentAlignment = Alignment.TopStart,
    ) {
        // Compact cells center a single-line name and overlay status, check and VIP marks in
        // corners; full cells lay everything out in one row.
        if (compact) {
            SingleText(text = item.name,
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(horizontal = MyukoTheme.paddings.small, vertical = MyukoTheme.paddings.huge),
                fontWeight = if (isSelectedOrTouched) FontWeight.Medium else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLine = 1,
                color = textColor, style = MyukoTheme.typography.bodySmall)
        } else {
            Row(
                modifier =
                Modifier
                    .align(Alignment.CenterStart)
                    .fillMaxWidth()
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.mediumLarge),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                if (selectable) {
                    EpisodeSelectionIndicator(selected)
                }
                DownloadStatusIndicator(status, unavailable = unavailable)
                // A line limit of Int.MAX_VALUE lets long names wrap in the row form, unlike the
                // single line of the compact form.
                SingleText(text = item.name,
                    modifier = Modifier.weight(1f),
                    fontWeight = if (isSelectedOrTouched) FontWeight.Medium else FontWeight.Normal,
                    overflow = TextOverflow.Ellipsis,
                    maxLine = Int.MAX_VALUE,
                    color = textColor, style = MyukoTheme.typography.bodyMedium)
                if (item.isVip) {
                    EpisodeVipLabel()
                }
            }
        }
        // In compact form the status indicator sits bottom-end, the same corner as the check mark
        // drawn after it, so the check is painted on top when both are present.
        if (compact) {
            DownloadStatusIndicator(
                status = status,
                modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = MyukoTheme.paddings.extraSmall, bottom = MyukoTheme.paddings.extraSmall),
                unavailable = unavailable,
            )
        }

        // The check mark appears only in compact form; the row form shows selection through
        // EpisodeSelectionIndicator instead.
        if (selectable && compact && selected) {
            Icon(
                imageVector = AppIcons.Check1,
                contentDescription = null,
                modifier =
                Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = MyukoTheme.paddings.extraSmall, bottom = MyukoTheme.paddings.extraSmall)
                    .size(MyukoTheme.paddings.huge),
                tint = Color.Unspecified,
            )
        }

        // In compact form the VIP label is pinned to the top-end corner; the row form places it
        // inline after the name.
        if (item.isVip && compact) {
            EpisodeVipLabel(modifier = Modifier.align(Alignment.TopEnd))
        }
    }
}

@Composable
fun DownloadSelectScreen(
  contentId: Long,
  onBack: () -> Unit,
  title: String = "",
  onNavigateToCacheList: () -> Unit = {},
  onNavigateToWelfare: () -> Unit = {},
  onNavigateToEpisode: (Int) -> Unit = {},
  toLogin: () -> Unit = {},
  model: DownloadSelectViewModel = viewModel { DownloadSelectViewModel(contentId, title) },
) {
  val state by model.stateCollectAsStateWithLifecycle()
  val toaster = localToaster.current
  val ctx = LocalContext.current
  // Keyed on the model, the collection restarts only if a different model instance is passed and
  // stops when the screen leaves composition.
  LaunchedEffect(model) {
    model.sideEffects.collect { effect ->
      when (effect) {
        is DownloadSelectEffect.ShowMessage -> toaster.show(effect.message)
        is DownloadSelectEffect.NavigateToEpisode -> onNavigateToEpisode(effect.episodeNum)
        DownloadSelectEffect.NavigateToCacheList -> onNavigateToCacheList()
        DownloadSelectEffect.NavigateBack -> onBack()
        DownloadSelectEffect.NavigateToWelfare -> onNavigateToWelfare()
        is DownloadSelectEffect.PrivilegeGranted -> {
          toaster.show("解锁成功")
          model.invoke(DownloadSelectAction.PrivilegeGranted)
        }
        DownloadSelectEffect.RequestNotificationPermission -> Unit
      }
    }
  }

  DownloadSelectScreenContent(
    state = state,
    onAction = { if (it == DownloadSelectAction.GoToLogin) toLogin(); model.invoke(it) },
  )
}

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
        // The nav bar action shows the selected source code, or nothing if it is null, and tapping
        // it opens the play source panel.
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

        // Loading is checked first; the error placeholder appears only when loading failed and no
        // episodes exist, so a failed reload with episodes still shows the body.
        when {
            rememberPageLoadingShown(state.isLoading) -> {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth(),
                    contentAlignment = Alignment.Center,
                ) {
                    PageLoadingIndicator()
                }
            }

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

        // The bottom bar sits outside the when, so it is shown during loading and error states
        // too.
        DownloadBottomBar(
            state = state,
            onAction = onAction,
        )
    }

    // The panel, sheets and dialogs are emitted after the column rather than inside it; each shows
    // or hides from its own state flag.
    VerticalPlaySourcePanel(
        visible = state.showPlaySourcePanel,
        sources = state.playSourceSheetItems,
        selectedSource = state.selectedSourceCode,
        onDismiss = { onAction(DownloadSelectAction.DismissPlaySourcePanel) },
        onSelectSource = { code ->
            onAction(DownloadSelectAction.SelectPlaySource(code))
        },
    )

    // Keyed on the sheet flag, this requests exchange data each time the sheet turns visible,
    // including the first composition if it starts visible, and does nothing when it closes.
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
            AdTaskCode.UnlockDownload,
    )

    // The quality sheet exists only while the state holds sheet data; setting it to null removes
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

    // The retry charge dialog stays visible as long as a failed retry episode is held in state.
    DownloadRetryChargeConfirmDialog(
        visible = state.failedRetryConfirmEpisode != null,
        onConfirm = { onAction(DownloadSelectAction.ConfirmChargedFailedRetry) },
        onDismiss = { onAction(DownloadSelectAction.DismissFailedRetryConfirm) },
    )
}

@Composable
internal fun SourceBar(
    state: DownloadSelectState,
    dispatch: (DownloadSelectAction) -> Unit,
) {
    val spacings = MyukoTheme.paddings
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = spacings.small),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SingleText(
            text = "播放源选择：",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            style = MyukoTheme.typography.bodyMedium,
        )
        // A null indication removes the ripple while keeping the area clickable.
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { dispatch(DownloadSelectAction.TogglePlaySourcePanel) },
            ),
            horizontalArrangement = Arrangement.spacedBy(spacings.extraSmall),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = state.selectedSourceTitle,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                fontWeight = FontWeight.Medium,
                style = MyukoTheme.typography.bodyMedium,
            )
            Icon(
                imageVector = AppIcons.ArrowDownSmall,
                contentDescription = "选择播放源",
                modifier = Modifier.size(MyukoTheme.paddings.medium),
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
        }
    }
}

internal fun dispatchEpisodeClick(
    state: DownloadSelectState,
    item: DownloadEpisodeUiItem,
    dispatch: (DownloadSelectAction) -> Unit,
) {
    // In multi-select mode every tap only toggles selection, even on an episode that is already
    // downloaded.
    if (state.isMultiSelect) {
        dispatch(DownloadSelectAction.ToggleEpisodeSelection(item.episodeNumber))
        return
    }
    // Outside multi-select, a downloaded episode plays and any other status asks to download.
    if (state.getEpisodeStatus(item.episodeNumber) == EpisodeDownloadStatus.Downloaded) {
        dispatch(DownloadSelectAction.PlayDownloadedEpisode(item.episodeNumber))
        return
    }
    dispatch(DownloadSelectAction.RequestDownload(item.episodeNumber))
}

// Lets the user sweep over episode cells to select or deselect a range in multi-select mode.
private fun Modifier.dragSelectEpisodes(
    selectionEnabled: Boolean,
    rects: Map<Int, Rect>,
    selectedEpisodes: Set<Int>,
    onSelectionChange: (Int, Int, Boolean) -> Unit,
): Modifier {
    // When selection is off the receiver is returned unchanged, so no pointer handler is installed
    // at all.
    if (!selectionEnabled) return this

    // composed gives each use its own remembered offset and updated-state holders.
    return composed {
        // Cell rectangles are compared in root coordinates, so this element's root position is
        // stored and added to the local pointer positions.
        var offset by remember { mutableStateOf(Offset.Zero) }
        // rememberUpdatedState lets the gesture loop, keyed only on selectionEnabled, read the
        // latest selection, rectangles and callback without restarting mid-drag.
        val currentSelectedEpisodes by rememberUpdatedState(selectedEpisodes)
        val currentRects by rememberUpdatedState(rects)
        val currentOnSelectionChange by rememberUpdatedState(onSelectionChange)

        this
            .onGloballyPositioned { coordinates -> offset = coordinates.positionInRoot() }
            .pointerInput(selectionEnabled) {
                // These hold one gesture's anchor cell, last visited cell and select-or-deselect
                // mode, and are cleared when the drag ends or is cancelled.
                var tappedEpisodeNumber: Int? = null
                var previousDragged: Int? = null
                var dragSelectState = true

                detectDragGestures(
                    onDragStart = { startPos: Offset ->
                        tappedEpisodeNumber = episodeAt(currentRects, startPos + offset)
                        previousDragged = tappedEpisodeNumber
                        tappedEpisodeNumber?.let { episode ->
                            dragSelectState = !currentSelectedEpisodes.contains(episode)
                            currentOnSelectionChange(episode, episode, dragSelectState)
                        }
                    },
                    onDragEnd = {
                        previousDragged = null
                        tappedEpisodeNumber = null
                    },
                    onDragCancel = {
                        previousDragged = null
                        tappedEpisodeNumber = null
                    },
                ) { change, _ ->
                    val anchor = tappedEpisodeNumber ?: return@detectDragGestures
                    // A position in a gap between cells yields null, so no call is made and the
                    // last visited cell still counts as previous.
                    val draggedEpisodeNumber = episodeAt(currentRects, change.position + offset)

                    // The callback fires only when the pointer enters a new cell and always passes
                    // the whole range from the anchor. Dragging from episode 3 to 5 sends (3, 5,
                    // mode), and moving back to 4 sends (3, 4, mode).
                    if (draggedEpisodeNumber != null && draggedEpisodeNumber != previousDragged) {
                        currentOnSelectionChange(anchor, draggedEpisodeNumber, dragSelectState)
                        previousDragged = draggedEpisodeNumber
                    }
                }
            }
    }
}

// Finds the episode whose bounds contain the given position.
private fun episodeAt(rects: Map<Int, Rect>, position: Offset): Int? =
    rects.entries.firstOrNull { it.value.contains(position) }?.key

/**
 * Builds the spoken text for an episode as its name, one status phrase and an optional selected
 * suffix, joined by full-width commas.
 */
internal fun buildEpisodeDescription(
    item: DownloadEpisodeUiItem,
    status: EpisodeDownloadStatus,
    isSelected: Boolean,
): String {
    val descriptionBuilder = StringBuilder()
    descriptionBuilder.append(item.name)
    descriptionBuilder.append('，')

    // A missing source wins over a rejection reason, which wins over the download status text.
    val info = when {
        !item.sourceAvailable -> "当前播放源无可用来源"
        item.rejectionReason != null -> "本次不可下载"
        else -> downloadStatusText(status)
    }
    descriptionBuilder.append(info)

    // For example a selected episode named "第3集" with no problems reads "第3集，" plus its status
    // text plus "，已选择".
    if (isSelected) descriptionBuilder.append("，已选择")

    return descriptionBuilder.toString()
}

/**
 * Formats seconds as zero-padded hours, minutes and seconds. Negative input becomes "00:00:00",
 * 3725 becomes "01:02:05", and hours do not wrap, so 90000 becomes "25:00:00".
 */
fun formatCountdown(seconds: Long): String {
    val total = seconds.coerceAtLeast(0L)
    val hours = (total / 3600).toString().padStart(2, '0')
    val minutes = (total % 3600 / 60).toString().padStart(2, '0')
    val secs = (total % 60).toString().padStart(2, '0')
    return "$hours:$minutes:$secs"
}

// Countdown text to the end of the local day, refreshed once per second.
@Composable
private fun rememberEndOfDayCountdown(): String {
    // The remembered initial value means the first frame already shows a countdown before the
    // effect starts.
    val remaining = remember { mutableStateOf(formatCountdown(secondsUntilEndOfDay())) }
    // Keyed on Unit, the loop starts once and is cancelled when the composable leaves composition.
    // After midnight it starts counting down the next day.
    LaunchedEffect(Unit) {
        while (true) {
            remaining.value = formatCountdown(secondsUntilEndOfDay())
            delay(1_000)
        }
    }
    return remaining.value
}

/**
 * Whole seconds from [now] until the start of the next local day in [timeZone], never negative.
 */
fun secondsUntilEndOfDay(
    now: Instant = Clock.System.now(),
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): Long {
    // The next start of day is taken in the given zone. At 23:59:30 local time this is 00:00 of
    // the next date, giving 30 seconds; atStartOfDayIn also handles days that are not 24 hours
    // long.
    val startOfNextDay =
        now.toLocalDateTime(timeZone).date.plus(1, DateTimeUnit.DAY).atStartOfDayIn(timeZone)
    return (startOfNextDay - now).inWholeSeconds.coerceAtLeast(0)
}
