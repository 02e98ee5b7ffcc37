/*
 * Checks BindEmailOverlay's auto-prompt rule against a FakeAuthRepository whose login state the
 * tests set directly. requestAutoPrompt shows the overlay only while logged in and asked to, and
 * after dismissOverlay it stays hidden until the login state carries a new session generation.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.auth.usecase.FakeAuthRepository
import com.yy.myuko.shared.domain.auth.usecase.GetUserStatusUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveLoginStateUseCase
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** The bind-email prompt shows at most once per login session (user and session generation). */
class BindEmailOverlayTest {
    private val repository = FakeAuthRepository()
    /**
     * The overlay's use cases share the repository, so setting loginState.value is what the
     * overlay sees on its next request.
     */
    private val overlay = BindEmailOverlay(ObserveLoginStateUseCase(repository), GetUserStatusUseCase(repository))

    @Test
    fun promptsOncePerLoginSession() {
        repository.loginState.value = LoginState.LoggedIn("u1", 1)
        overlay.requestAutoPrompt(needBindEmail = true)
        assertTrue(overlay.isShowing)
        overlay.dismissOverlay()
        overlay.requestAutoPrompt(needBindEmail = true)
        // The user and generation are the same as before the dismissal, so the second request is
        // refused.
        assertFalse(overlay.isShowing)

        // Only the generation moves, from 1 to 2, and the user stays u1; that alone lets the
        // prompt show again.
        repository.loginState.value = LoginState.LoggedIn("u1", 2)
        overlay.requestAutoPrompt(needBindEmail = true)
        assertTrue(overlay.isShowing)
    }

    @Test
    fun noPromptWhenNotNeededOrLoggedOut() {
        repository.loginState.value = LoginState.LoggedIn("u1", 1)
        overlay.requestAutoPrompt(needBindEmail = false)
        assertFalse(overlay.isShowing)
        // needBindEmail is true on the next request, so being logged out is the only thing keeping
        // the overlay hidden.
        repository.loginState.value = LoginState.LoggedOut
        overlay.requestAutoPrompt(needBindEmail = true)
        assertFalse(overlay.isShowing)
    }
}
