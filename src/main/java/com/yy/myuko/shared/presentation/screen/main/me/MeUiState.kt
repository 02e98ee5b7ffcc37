/*
 * Holds everything the "me" screen shows: login flag, profile fields, unread message count, recent
 * play history and favorites with separate load states and totals, and a user status snapshot. The
 * defaults describe a logged-out screen with no data.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.auth.model.UserStatus
import com.yy.myuko.shared.domain.favorite.model.FavoriteItem
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory
import com.yy.myuko.shared.domain.user.model.UserTitle

/**
 * Compose treats this class as stable, so every property is a read-only val; the list properties
 * rely on the lists not being changed after they are passed in.
 */
@Stable
data class MeUiState(
    val isLoggedIn: Boolean = false,
    val errorMessage: String? = null,
    val userId: String = "",
    val userName: String = "",
    val userAvatar: String = "",
    val userTitles: List<UserTitle> = emptyList(),
    val userPhone: String = "",
    val userEmail: String = "",
    val showBindEmailBtn: Boolean = false,
    val unreadMessageCount: Int = 0,
    val recentHistories: List<PlayHistory> = emptyList(),
    val recentFavorites: List<FavoriteItem> = emptyList(),
    val favoritesLoad: MeSectionLoad = MeSectionLoad.Idle,
    val historyLoad: MeSectionLoad = MeSectionLoad.Idle,
    val historyTotal: Int? = null,
    val favoritesTotal: Int? = null,
    val recordsTabsEnabled: Boolean = false,
    val needBindEmail: Boolean = false,
    val userStatusSnapshot: UserStatus? = null,
)
