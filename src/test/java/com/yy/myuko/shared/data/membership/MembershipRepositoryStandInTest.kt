/*
 * Checks MembershipRepositoryImpl over a real RdicRuntime that talks to the local backend started
 * by BackendStandIn. Koin carries that backend's URL, and the first-screen gate is always open.
 * The test logs in and saves the session under the config sync lock, then reads the catalog and
 * the current membership. It buys a plan with coins through WelfareRepositoryImpl and reads the
 * membership again. MembershipSettings and AuthSettings share one SharedPreferences factory.
 */
package com.yy.myuko.shared.data.membership

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.membership.api.MembershipCatalogApi
import com.yy.myuko.shared.data.membership.local.MembershipSettings
import com.yy.myuko.shared.data.welfare.WelfareRepositoryImpl
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.membership.model.CurrentMembership
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** The member centre's membership through MembershipRepositoryImpl against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class MembershipRepositoryStandInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    /**
     * The backend exists before Koin receives its URL, and the runtime is started before any API
     * uses its invoker.
     */
    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        // Koin must be stopped so the next test's startKoin does not fail.
        stopKoin()
        backend.stop()
    }

    @Test
    fun membershipBecomesActiveOnlyAfterAPlanIsExchanged() = runBlocking {
        val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        // Login needs the server's public key first; the password is RSA-encrypted with it.
        val data = auth.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // The session is saved so the catalog, membership and welfare calls below run as this
        // user.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        val welfareApi = WelfareApi(runtime.invoker, session)
        // The user-id lambda returns the id from the login response.
        val repository = MembershipRepositoryImpl(
            MembershipCatalogApi(runtime.invoker, session), MembershipSettings(factory), welfareApi, { data.user.id }, { false },
        )
        // The catalog's paid levels are exactly one, "vip".
        assertEquals(listOf("vip"), repository.refreshCatalog().getOrNull()!!.paidLevels().map { it.levelId })
        // Before any purchase, the refreshed membership is None.
        assertEquals(CurrentMembership.None, repository.refreshCurrentMembership(true).getOrNull())

        // The purchase goes through the same welfareApi and session that the membership repository
        // uses.
        assertTrue(WelfareRepositoryImpl(welfareApi, authSessionManager = session).subscribeWithCoins("p-day", "vip").isRight())
        val active = repository.refreshCurrentMembership(true).getOrNull()
        // The next refresh sees the purchase and reports an Active "vip" membership.
        assertTrue(active is CurrentMembership.Active && active.level.levelId == "vip")
    }
}
