package com.yy.myuko.shared.presentation.screen.episode.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason
import com.yy.myuko.shared.presentation.screen.episode.player.panel.HorizontalDanmakuReportPanel

/*
 * The player's pieces in the forms the movable player calls them, handed on to the pieces.
 */

/** The report sheet with the player's names: [canBlockUser] shows the block row, [isSubmitting] locks the choices. */
@Composable
fun HorizontalDanmakuReportPanel(
    reason: ReportReason?,
    detail: String,
    danmakuText: String,
    blockUser: Boolean,
    canBlockUser: Boolean,
    isSubmitting: Boolean,
    onReasonSelected: (ReportReason) -> Unit,
    onDetailChanged: (String) -> Unit,
    onBlockUserChanged: (Boolean) -> Unit,
    onDismiss: () -> Unit,
    onSubmit: () -> Unit,
) = HorizontalDanmakuReportPanel(
    reason = reason,
    reasonDetail = detail,
    danmakuText = danmakuText,
    blockUser = blockUser,
    showBlockUser = canBlockUser,
    readOnly = isSubmitting,
    onReasonSelected = onReasonSelected,
    onReasonDetailChanged = onDetailChanged,
    onBlockUserChanged = onBlockUserChanged,
    onDismissRequest = onDismiss,
    onSubmit = onSubmit,
)

/**
 * The danmaku long-press host as the movable player calls it: deleting (blocking) a danmaku is
 * offered only to a signed-in user, with [blockIcon], and goes to [onBlockKeyword].
 */
@Composable
internal fun DanmakuGestureHost(
    state: DanmakuHostState,
    isLoggedIn: Boolean,
    copyIcon: ImageVector,
    blockIcon: ImageVector,
    reportIcon: ImageVector,
    onCopy: (String) -> Unit,
    onBlockKeyword: (String) -> Unit,
    onReport: (String, String, Boolean, Boolean, Boolean) -> Unit,
    modifier: Modifier = Modifier,
) = com.yy.myuko.feature.danmaku.ui.DanmakuGestureHost(
    state = state,
    showDelete = isLoggedIn,
    copyIcon = copyIcon,
    deleteIcon = blockIcon,
    reportIcon = reportIcon,
    onCopy = onCopy,
    onDelete = onBlockKeyword,
    onReport = onReport,
    modifier = modifier,
)
