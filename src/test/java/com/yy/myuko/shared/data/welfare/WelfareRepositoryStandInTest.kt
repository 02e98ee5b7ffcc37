/*
 * Checks WelfareRepositoryImpl against BackendStandIn with a real sign-in: repositoryOf fetches an
 * RSA public key, logs a user in with an encrypted password, saves the session, and only then
 * wraps WelfareApi. Tests cover daily sign-in coins, a task's daily limit and buying membership
 * with coins, reading wallet balances before and after so expected numbers come from the backend.
 * Backend, Koin and runtime start per test instance and stop in tearDown.
 */
package com.yy.myuko.shared.data.welfare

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
import com.yy.myuko.shared.data.welfare.api.WelfareApi
import com.yy.myuko.shared.domain.welfare.model.TaskType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.backend.BackendStandIn

/** Welfare through WelfareRepositoryImpl against the backend stand-in, signed in as its users. */
@RunWith(RobolectricTestRunner::class)
class WelfareRepositoryStandInTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Initializers run in order, so the backend is up before init gives its url to Koin and starts
     * the runtime.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /**
     * Each call makes a new AuthSessionManager over the same settings factory; login must succeed,
     * since each getOrNull result is forced with double-bang.
     */
    private suspend fun repositoryOf(email: String, password: String): WelfareRepositoryImpl {
        val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        val auth = UserAuthApi(runtime.invoker, session)
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        // The password is RSA encrypted with the server's key and base64 encoded before it is
        // sent.
        val data = auth.login(LoginApiRequest(email, key.rsaEncryptToBase64(password))).getOrNull()!!
        // Tokens, expiry times and user id are saved while the config sync lock is held, as the
        // save method's name requires.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        return WelfareRepositoryImpl(WelfareApi(runtime.invoker, session), authSessionManager = session)
    }

    @Test
    fun signInPaysTheDayCoinsOnceADay() = runBlocking {
        val repository = repositoryOf("demo@myuko.test", "Demo1234")
        val before = repository.getSignInRewardPreview().getOrNull()!!
        assertFalse(before.todaySigned)
        // Today's coins and the balance are read first, so the checks below hold whatever numbers
        // the backend uses.
        val todayCoins = before.days.first { it.isToday }.coins.toLong()
        val balance = repository.getWalletInfo().getOrNull()!!.coinBalance

        val result = repository.signIn().getOrNull()!!
        assertTrue(result.success)
        assertEquals(todayCoins, result.rewardAmount)
        assertEquals(balance + todayCoins, repository.getWalletInfo().getOrNull()!!.coinBalance)

        // A second sign-in the same day is refused as a Left; the preview then reports today
        // signed with the coins paid.
        assertTrue(repository.signIn().isLeft())
        val after = repository.getSignInRewardPreview().getOrNull()!!
        assertTrue(after.todaySigned)
        assertEquals(todayCoins, after.todaySignCoin)
    }

    @Test
    fun aTaskIsRefusedPastItsDailyLimit() = runBlocking {
        val repository = repositoryOf("demo@myuko.test", "Demo1234")
        // The comment task starts at zero; one completion succeeds, the second is refused, and the
        // count stays at 1.
        val comment = repository.getTaskList(null).getOrNull()!!.tasks.first { it.type == TaskType.Comment }
        assertEquals(0, comment.completedCount)

        assertTrue(repository.completeTask("comment", "", "").getOrNull()!!.success)
        assertTrue(repository.completeTask("comment", "", "").isLeft())
        assertEquals(1, repository.getTaskList(null).getOrNull()!!.tasks.first { it.id == comment.id }.completedCount)
    }

    @Test
    fun membershipIsExchangedOnlyForEnoughCoins() = runBlocking {
        // The second account cannot afford the one-day plan, so the exchange is a Left and it
        // stays non-VIP.
        val poor = repositoryOf("second@example.com", "Second123")
        val day = poor.getVipPlans().getOrNull()!!.groups.single().plans.first { it.id == "p-day" }
        assertEquals("vip", day.levelId)
        assertTrue(poor.subscribeWithCoins(day.id, "vip").isLeft())
        assertFalse(poor.getVipCenterInfo().getOrNull()!!.isVip)

        val demo = repositoryOf("demo@myuko.test", "Demo1234")
        val balance = demo.getWalletInfo().getOrNull()!!.coinBalance
        // The plan found through the first account is reused; the second account can afford it and
        // is granted VIP.
        assertTrue(demo.subscribeWithCoins(day.id, "vip").getOrNull()!!.vipGranted)
        assertTrue(demo.getVipCenterInfo(true).getOrNull()!!.isVip)
        // The balance falls by exactly the plan's coinPrice.
        assertEquals(balance - day.coinPrice, demo.getWalletInfo().getOrNull()!!.coinBalance)
    }
}
