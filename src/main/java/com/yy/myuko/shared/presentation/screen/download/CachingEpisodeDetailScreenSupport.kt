/*
 * The forms CachingEpisodeDetailScreen reads its state and widgets in: the state's names for the
 * view model's fields, the page scaffold by its four parts, the row with a leading edit mark, and
 * the retry-charge dialog.
 */
package com.yy.myuko.shared.presentation.screen.download

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.ConfirmDialog

val CachingEpisodeDetailState.isEditing: Boolean get() = isEditMode

val CachingEpisodeDetailState.selectedEpisodeIds: Set<Long> get() = selectedCachingPartIds

val CachingEpisodeDetailState.hasSelection: Boolean get() = selectedCachingPartIds.isNotEmpty()

/** Every row shown now is selected (an empty list has nothing selected). */
val CachingEpisodeDetailState.isAllSelected: Boolean
    get() = episodes.isNotEmpty() && episodes.all { it.partId in selectedCachingPartIds }

val CachingEpisodeDetailState.isEmpty: Boolean get() = episodes.isEmpty()

/** The storage line under the list; null until the footer has been measured. */
val CachingEpisodeDetailState.storageFooterText: String? get() = storageFooter.ifEmpty { null }

val CachingEpisodeDetailState.isDownloadConcurrencySheetVisible: Boolean get() = showDownloadConcurrencySheet

/** The concurrency row is hidden when the server does not offer the setting. */
val CachingEpisodeDetailState.isDownloadConcurrencyHidden: Boolean
    get() = downloadConcurrency is DownloadConcurrencyUi.Unavailable

/** The toast text of a concurrency effect (a choice made, or why it can't be made). */
val CachingEpisodeDetailEffect.message: String
    get() = when (this) {
        is CachingEpisodeDetailEffect.ShowMessage -> message
        is CachingEpisodeDetailEffect.DownloadConcurrencySelected -> message
        is CachingEpisodeDetailEffect.DownloadConcurrencyHint -> message
        else -> ""
    }

/** The note at the end of the concurrency row: the chosen count once the rights are read. */
fun downloadConcurrencyRowNote(ui: DownloadConcurrencyUi): String? =
    (ui as? DownloadConcurrencyUi.Ready)?.let { downloadConcurrencyValueText(it.rights.selected) }

/** One concurrency count as the sheet and the row show it. */
fun downloadConcurrencyValueText(value: Int): String = "${value}个"

/** The caching page by its parts: nav bar, list header, list (or placeholder), bottom bar. */
@Composable
fun EpisodeDetailScaffold(
    topBar: @Composable () -> Unit,
    header: @Composable () -> Unit,
    content: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) = com.yy.myuko.shared.presentation.widget.EpisodeDetailScaffold(
    navBar = topBar,
    addMoreEpisodes = { Column(Modifier.padding(horizontal = MyukoTheme.paddings.large)) { header() } },
    episodeListOrPlaceholder = content,
    selectionBottomBar = bottomBar,
    modifier = modifier,
)

/** A clickable row: [leadingContent] (the edit mark), then [content], with an optional divider. */
@Composable
fun HorizontalMediaListItem(
    onClick: () -> Unit,
    horizontalPadding: Dp,
    verticalPadding: Dp,
    showDivider: Boolean,
    leadingContent: @Composable () -> Unit,
    content: @Composable RowScope.() -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().clickable(onClick = onClick)
                .padding(horizontal = horizontalPadding, vertical = verticalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            leadingContent()
            content()
        }
        if (showDivider) {
            HorizontalDivider(thickness = 0.5.dp, color = MyukoTheme.colorScheme.componentStroke)
        }
    }
}

/** The cover of a row titled [title], with the quality badge when there is one. */
@Composable
fun HorizontalMediaThumbnail(coverUrl: String, title: String, badgeText: String?) =
    com.yy.myuko.shared.presentation.widget.HorizontalMediaThumbnail(
        coverUrl = coverUrl,
        contentDescription = title,
        badgeText = badgeText.orEmpty(),
    )

/** The edit mode's bar: select all, and delete the [selectedCount] selected rows. */
@Composable
fun EditableListBottomBar(
    allSelected: Boolean,
    hasSelection: Boolean,
    selectedCount: Int,
    onSelectAll: () -> Unit,
    onDelete: () -> Unit,
    deleteText: String,
    deleteAllText: String,
) = com.yy.myuko.shared.presentation.widget.EditableListBottomBar(
    allSelected = allSelected,
    hasError = hasSelection,
    count = selectedCount,
    onToggleSelectAll = onSelectAll,
    onAction = onDelete,
    deleteText = deleteText,
    deleteAllText = deleteAllText,
)

/** Asks before a retry that uses up one of the day's download quota. */
@Composable
fun DownloadRetryChargeConfirmDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit) =
    ConfirmDialog(
        visible = visible,
        message = "免费重试次数已用完，重新缓存将消耗 1 次今日缓存次数，是否继续？",
        onDismiss = onDismiss,
        onConfirm = onConfirm,
    )
