/*
 * Fetches the home guides through GuideRepositoryImpl over a real RdicRuntime that talks to the
 * local backend started by BackendStandIn. Koin carries that backend's URL, and the runtime's
 * first-screen gate is always open. No login happens, so the call runs as a guest.
 */
package com.yy.myuko.shared.data.guide

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.guide.api.GuideApi
import com.yy.myuko.shared.data.guide.repository.GuideRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** The home guides through the app's invoker against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class GuideRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    /**
     * The backend is created before Koin receives its URL, and the runtime is started before the
     * test uses its invoker.
     */
    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        // Stops Koin so the next test's startKoin does not fail on an already started instance.
        stopKoin()
        backend.stop()
    }

    @Test
    fun aGuestGetsTheGuidesInOrder() = runBlocking {
        // A fresh session with nothing saved, which makes the request a guest one.
        val session = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(app), createAuthTokenCommitter(app)))
        val guides = GuideRepositoryImpl(GuideApi(runtime.invoker, session)).getGuides().getOrNull()!!.guides
        // The guides must arrive as ids 1 then 2, in that order.
        assertEquals(listOf(1, 2), guides.map { it.id })
        assertEquals("Go VIP, skip the ads", guides.first().title)
    }
}
