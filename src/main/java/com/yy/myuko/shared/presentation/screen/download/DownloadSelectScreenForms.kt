package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.Paddings
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption
import com.yy.myuko.shared.domain.download.model.EpisodeDownloadStatus
import com.yy.myuko.shared.domain.playback.model.VideoQuality
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanelItem

/*
 * The forms of widgets, theme steps and state fields that the episode download screen
 * (DownloadSelectScreen.kt, DownloadSelectScreenKt.kt) calls under its own names.
 */

/** [com.yy.myuko.shared.presentation.widget.ConfirmDialog] with a plain [content] text. */
@Composable
internal fun ConfirmDialog(
    visible: Boolean,
    content: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    confirmBtnText: String = "确定",
) = com.yy.myuko.shared.presentation.widget.ConfirmDialog(
    visible = visible,
    msg = content,
    onCancel = onDismiss,
    onConfirm = onConfirm,
    confirmText = confirmBtnText,
)

/** [com.yy.myuko.shared.presentation.widget.StatusPlaceholder] for [statusState]. */
@Composable
internal fun StatusPlaceholder(statusState: StatusState, modifier: Modifier = Modifier) =
    com.yy.myuko.shared.presentation.widget.StatusPlaceholder(state = statusState, modifier = modifier)

/** The text that describes [status] to accessibility services. */
internal fun downloadStatusText(status: EpisodeDownloadStatus): String = status.label

/** Title of the quota sheet: why it opened. */
internal val DownloadQuotaSheetReason.headerTitle: String
    get() = when (this) {
        DownloadQuotaSheetReason.Exhausted -> "今日下载次数已用完"
        DownloadQuotaSheetReason.ClaimMore -> "领取更多下载次数"
    }

/** Subtitle of the quota sheet: how more downloads are had. */
internal val DownloadQuotaSheetReason.headerSubtitle: String
    get() = when (this) {
        DownloadQuotaSheetReason.Exhausted -> "开通会员或完成任务，即可继续下载"
        DownloadQuotaSheetReason.ClaimMore -> "完成任务，即可获得更多下载次数"
    }

/** The selected quality of the sheet, by code. */
internal val QualitySheetState.selectedQuality: String? get() = selectedQualityCode

/** The text a quality is shown with. */
internal val VideoQuality.display: String get() = label

/** The Material colour scheme under the name the grid reads it by. */
internal val MyukoTheme.colors: ColorScheme
    @Composable @ReadOnlyComposable get() = MaterialTheme.colorScheme

/** The step between [Paddings.small] and [Paddings.medium]. */
internal val Paddings.smallMedium: Dp get() = mediumSmall

/** Fixed image sizes of the download screen. */
internal object DownloadImageSizes {
    /** The close button of a sheet header. */
    val expandCollapseSize: Dp = 24.dp
}

internal val MyukoTheme.imageSize: DownloadImageSizes get() = DownloadImageSizes

/** Shapes and borders of the episode cells. */
internal object Forms {
    @Composable
    fun selectionShape(theme: MyukoTheme): Shape = theme.shapes.small

    fun compactBorder(theme: MyukoTheme): Dp = 0.5.dp
}

/** Tones of the episode cells. */
internal object ToneColors {
    @Composable
    fun selectedContainer(theme: MyukoTheme): Color = theme.colorScheme.brandColorContainer
}

/** Texts of the quality sheet. */
internal object StringValues {
    object Select {
        const val qualitySelect = "选择清晰度"
    }

    object Icon {
        const val close = "关闭"
    }
}

/** A click that shows no ripple. */
internal fun Modifier.clickableWithoutRipple(onClick: () -> Unit): Modifier = composed {
    clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

/**
 * The quality sheet's body by its load state: [loadingContent] while loading, an error with
 * [onRetry] when the load failed, [emptyContent] when no quality came back, else [content].
 */
@Composable
internal fun StatefulSlotContent(
    state: QualitySheetState,
    contentKey: (QualitySheetState) -> Any,
    onRetry: () -> Unit,
    emptyContent: @Composable () -> Unit,
    loadingContent: @Composable () -> Unit,
    content: @Composable (List<DownloadQualityOption>) -> Unit,
) {
    androidx.compose.runtime.key(contentKey(state)) {
        when {
            state.isLoading -> loadingContent()
            state.errorMessage != null -> StatusPlaceholder(StatusState.Error(onRetry = onRetry, message = state.errorMessage))
            state.qualities.isEmpty() -> emptyContent()
            else -> content(state.qualities)
        }
    }
}

/** The empty sheet body. */
@Composable
internal fun NoDataStub(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) {
        SingleText(text = "暂无可选清晰度", color = MyukoTheme.colorScheme.textAndIconColorSecondary)
    }
}

/** The sheet body while loading. */
@Composable
internal fun LoadingPlaceholderStub(modifier: Modifier = Modifier) {
    Box(modifier, contentAlignment = Alignment.Center) { PageLoadingIndicator() }
}

/** [DownloadSelectState.isCurrentPageFullySelected] in call form. */
internal fun DownloadSelectState.isCurrentPageFullySelected(): Boolean = isCurrentPageFullySelected

/** [com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanel] under the download page's names. */
@Composable
internal fun VerticalPlaySourcePanel(
    visible: Boolean,
    sources: List<VerticalPlaySourcePanelItem>,
    selectedSource: String?,
    onDismiss: () -> Unit,
    onSelectSource: (String) -> Unit,
) = com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPlaySourcePanel(
    visible = visible,
    items = sources,
    selectedPlayerCode = selectedSource,
    onDismissRequest = onDismiss,
    onSelectPlayer = onSelectSource,
)
