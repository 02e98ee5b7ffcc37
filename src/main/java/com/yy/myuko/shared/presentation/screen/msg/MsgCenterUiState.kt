/*
 * Holds the message center's two session lists, a stale flag and an error that is exposed only
 * through a derived flag.
 */
package com.yy.myuko.shared.presentation.screen.msg

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.notification.model.SessionOverview

/**
 * 消息中心 UI 状态。
 *
 * - [loadError]：仅在 [dynamic] 为空时作为错误展示。
 */
@Stable
data class MsgCenterUiState(
    val grid: List<SessionOverview> = emptyList(),
    val dynamic: List<SessionOverview> = emptyList(),
    private val loadError: String? = null,
    val isStale: Boolean = false,
) {
    /**
     * For example, an error with a non-empty dynamic list gives false; the grid list plays no
     * part.
     */
    val showLoadError: Boolean get() = loadError != null && dynamic.isEmpty()
}
