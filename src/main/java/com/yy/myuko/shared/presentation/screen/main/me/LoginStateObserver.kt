/*
 * Applies each login-state value to MeViewModel's per-session state. A LoggedIn value is compared
 * with the last stored session: a different one bumps the unread request generation, and the
 * cached profile is merged into the UI state before favorites and user-status loads start. Any
 * other value forgets the session, bumps the generation, resets the UI to logged-out defaults and
 * cancels the favorites, user-status and unread jobs. Only LoggedOut also clears the stored
 * profile.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.profile.model.UserProfile

/**
 * React to [com.yy.myuko.shared.domain.auth.model.LoginState] transitions: rehydrate identity and
 * home data on login, or reset per-session state otherwise (clearing the cached profile on logout).
 */
internal class LoginStateObserver(private val model: MeViewModel) {

    suspend fun onLoginState(loginState: LoginState) {
        when (loginState) {
            is LoginState.LoggedIn -> {
                // Uses value equality, so an equal LoggedIn emitted again gives sessionChanged
                // false, and the shown identity and unread count are kept.
                val sessionChanged = model.unreadLoginSession != loginState
                model.unreadLoginSession = loginState
                // The generation is bumped only for a new session here, but on every non-LoggedIn
                // value in the else branch.
                if (sessionChanged) model.unreadRequestGeneration++
                val cachedProfile = model.profileRepository.cachedProfileOf(loginState.userId)
                model.updateState { buildLoggedInState(sessionChanged, cachedProfile, it) }
                model.loadRecentFavorites()
                model.loadUserStatus(true)
            }

            else -> {
                // Any other non-LoggedIn state resets the UI but keeps the stored profile.
                if (loginState is LoginState.LoggedOut) {
                    model.profileRepository.clearUserProfile()
                }
                // A null stored session differs from every LoggedIn, so the next login always
                // counts as a changed session.
                model.unreadLoginSession = null
                model.unreadRequestGeneration++
                model.updateState { resetLoggedOutState(it) }
                // Each job is cancelled and then set to null, so later code sees no leftover job.
                model.favoritesJob?.cancel()
                model.favoritesJob = null
                model.userStatusJob?.cancel()
                model.userStatusJob = null
                model.unreadJob?.cancel()
                model.unreadJob = null
            }
        }
    }

    companion object {
        private fun buildLoggedInState(
            sessionChanged: Boolean,
            cachedProfile: UserProfile?,
            state: MeUiState,
        ): MeUiState {
            // A new session starts the unread count at 0; the same session keeps it, for example 5
            // stays 5.
            val unreadMessageCount =
                if (sessionChanged) 0 else state.unreadMessageCount
            return state.copy(
                isLoggedIn = true,
                userStatusSnapshot = null,
                userId = cachedProfile?.id ?: if (sessionChanged) "" else state.userId,
                userName = cachedProfile?.name ?: if (sessionChanged) "" else state.userName,
                userAvatar = cachedProfile?.avatar ?: if (sessionChanged) "" else state.userAvatar,
                unreadMessageCount = unreadMessageCount,
            )
        }

        /**
         * Clears identity, contact, unread and favorites fields. History fields and
         * recordsTabsEnabled keep their current values.
         */
        fun resetLoggedOutState(state: MeUiState): MeUiState =
            state.copy(
                isLoggedIn = false,
                userStatusSnapshot = null,
                userId = "",
                userName = "",
                userAvatar = "",
                userTitles = emptyList(),
                userPhone = "",
                userEmail = "",
                showBindEmailBtn = false,
                unreadMessageCount = 0,
                recentFavorites = emptyList(),
                favoritesLoad = MeSectionLoad.Idle,
                favoritesTotal = null,
            )
    }
}
