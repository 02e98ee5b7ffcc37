/*
 * Tests how the session navigation coordinator handles a pending session invalidation. It uses an
 * in-memory invalidation repository, a real navigation controller bound to MyukoNavigator, and the
 * account notice overlay. Each test opens History, starts observe() in the background scope and
 * publishes one invalidation. It then checks three things: whether the notice shows, what the back
 * stack holds, and that the invalidation was acknowledged. The coordinator must acknowledge by the
 * same id, because the repository clears only a matching one.
 */
package com.yy.myuko.shared.presentation.app

import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.domain.auth.AuthSessionEventRepository
import com.yy.myuko.shared.domain.auth.model.SessionInvalidation
import com.yy.myuko.shared.domain.auth.model.SessionInvalidationReason
import com.yy.myuko.shared.domain.auth.usecase.AcknowledgeSessionInvalidationUseCase
import com.yy.myuko.shared.domain.auth.usecase.ObserveSessionInvalidationsUseCase
import com.yy.myuko.shared.domain.login.AccountNoticeOverlay
import com.yy.myuko.shared.presentation.navigation.HistoryRouter
import com.yy.myuko.shared.presentation.navigation.navHost
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppSessionNavigationCoordinatorTest {
    /** Holds one pending invalidation until its id is acknowledged, as the session manager does. */
    private class PendingInvalidations : AuthSessionEventRepository {
        /**
         * Null means nothing is pending.
         */
        override val pendingSessionInvalidation = MutableStateFlow<SessionInvalidation?>(null)
        override fun acknowledgeSessionInvalidation(id: Long) {
            // Only the id of the current invalidation clears it; any other id leaves it pending.
            if (pendingSessionInvalidation.value?.id == id) pendingSessionInvalidation.value = null
        }
    }

    private val controller = navHost()
    private val navigator = MyukoNavigator().also {
        // The controller is attached through the deprecated setter.
        @Suppress("DEPRECATION")
        it.setNavController(controller)
    }
    private val repository = PendingInvalidations()
    private val overlay = AccountNoticeOverlay()
    private val coordinator = AppSessionNavigationCoordinator(
        ObserveSessionInvalidationsUseCase(repository),
        AcknowledgeSessionInvalidationUseCase(repository),
        navigator,
        overlay,
    )

    /**
     * The first back-stack entry is dropped and each route is reduced to a simple name. Arguments
     * after '?' are cut, then everything up to the last '.', so "a.b.HistoryRouter?x=1" becomes
     * "HistoryRouter".
     */
    private fun stack(): List<String?> =
        controller.currentBackStack.value.drop(1).map { it.destination.route?.substringBefore('?')?.substringAfterLast('.') }

    @Test
    fun expiredSessionShowsTheNoticeAndReturnsToLoginAboveMain() = runTest {
        // The stack starts as MainRouter, HistoryRouter.
        navigator.navigate(HistoryRouter.INSTANCE)
        // observe() runs until the test ends, when the background scope is cancelled.
        backgroundScope.launch { coordinator.observe() }
        repository.pendingSessionInvalidation.value = SessionInvalidation(1, SessionInvalidationReason.RefreshRejected)
        // runCurrent lets the collector handle the new value without advancing virtual time.
        runCurrent()
        assertTrue(overlay.isShowing)
        // A rejected refresh replaces the History page with the login page, keeping MainRouter
        // underneath.
        assertEquals(listOf("MainRouter", "AuthRouter"), stack())
        assertNull(repository.pendingSessionInvalidation.value)
    }

    @Test
    fun invalidationWithoutNoticeStaysOnThePageButIsAcknowledged() = runTest {
        navigator.navigate(HistoryRouter.INSTANCE)
        backgroundScope.launch { coordinator.observe() }
        // A server rejection with code 500 is a reason that shows no notice.
        repository.pendingSessionInvalidation.value = SessionInvalidation(2, SessionInvalidationReason.ServerRejected, code = 500)
        runCurrent()
        assertFalse(overlay.isShowing)
        // The stack is left exactly as it was.
        assertEquals(listOf("MainRouter", "HistoryRouter"), stack())
        assertNull(repository.pendingSessionInvalidation.value)
    }
}
