/*
 * Ignores null profiles and updates only when the current LoggedIn user has a cached profile. It
 * then copies identity, contact and bind-email fields into a logged-in state.
 */
package com.yy.myuko.shared.presentation.screen.main.me

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.profile.model.UserProfile

/**
 * Apply profile-repository updates to the displayed identity, but only while the logged-in user
 * has a cached profile and the state is logged in.
 */
internal class UserProfileObserver(private val model: MeViewModel) {

    suspend fun onUserProfile(userProfile: UserProfile?) {
        val profile = userProfile ?: return
        // When the user is not logged in, the id is null and is passed to cachedProfileOf as is.
        val sessionId = (model.authRepository.loginState.value as? LoginState.LoggedIn)?.userId
        // With no cached profile for this session, the update is skipped.
        if (model.profileRepository.cachedProfileOf(sessionId) == null) return
        model.updateState { state -> applyUserProfile(profile, state) }
    }

    companion object {
        fun applyUserProfile(
            userProfile: UserProfile,
            state: MeUiState,
        ): MeUiState {
            // Login is checked again on the state being updated, so a logged-out state is returned
            // unchanged.
            if (!state.isLoggedIn) return state
            return state.copy(
                userId = userProfile.id,
                userName = userProfile.name,
                userAvatar = userProfile.avatar,
                userTitles = userProfile.titles,
                userPhone = userProfile.phone,
                userEmail = userProfile.email,
                showBindEmailBtn = userProfile.showBindEmailBtn,
            )
        }
    }
}
