package com.yy.myuko.shared.domain.playhistory.usecase

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage
import com.yy.myuko.shared.domain.playhistory.model.PlayHistoryResult

/**
 * The raw cloud preview window, kept for the login state it was loaded under.
 */
internal data class CloudPreview(
    val loginState: LoginState.LoggedIn,
    val page: PlayHistoryResult,
)

/**
 * A loaded cloud preview: the raw window to cache and the page merged from it.
 */
internal data class CloudPreviewLoad(
    val preview: CloudPreview,
    val page: MergedPlayHistoryPage,
)
