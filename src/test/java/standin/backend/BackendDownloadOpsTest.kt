/*
 * Signs a user in against a local backend and calls its download operations through the app's
 * RdicRuntime invoker, reading each reply as a raw JsonObject. Koin starts with the backend's url
 * as a property before the runtime is built and started, and tearDown stops both Koin and the
 * backend. The test walks a quota flow. Resolving is refused before a subscription, and a day plan
 * grants 20. One resolved download then serves its file and takes one from the day's quota, and
 * the cache list ends up holding that episode.
 */
package standin.backend

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import java.net.URL
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The download ops of the stand-in, sent as the app's DownloadApi sends them (its op names and
 * bodies) through the app's SemanticInvoker, read as raw JSON.
 */
@RunWith(RobolectricTestRunner::class)
class BackendDownloadOpsTest {
    private val app = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Started when the test instance is created, before init reads its url; JUnit 4 creates a new
     * instance for each test, so each test gets its own backend.
     */
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        // Only a property is registered here, with no modules; it carries the backend's url for
        // the request client.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private suspend fun signedIn(): AuthSessionManager {
        // Session storage goes through the app's shared preferences by way of the settings
        // factory.
        val session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        val api = UserAuthApi(runtime.invoker, session)
        // The public key is fetched first because the login request carries the password
        // RSA-encrypted with that key, as Base64.
        val key = api.getEncryptKey().getOrNull()!!.publicKey
        val data = api.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // The token pair, both expiry times and the user id come straight from the login reply and
        // are saved while the config sync lock is held.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
        return session
    }

    private suspend fun AuthSessionManager.call(op: String, body: String = "{}") =
        runtime.invoker.invokeSemantic(op, body, JsonObject.serializer(), this, false)

    /**
     * getValue throws when the key is missing, so an absent field fails the test instead of
     * reading as zero.
     */
    private fun JsonObject.num(name: String) = getValue(name).jsonPrimitive.long

    /**
     * Builds a resolve request for video 102, with the episode number in manifestType and the
     * quality as a string.
     */
    private fun resolveBody(episode: Int, quality: String) =
        """{"videoId":"102","imageType":"std","manifestType":$episode,"imageQuality":"$quality","features":["dlcp"]}"""

    @Test
    fun aVipResolvesADownloadThatTakesFromTodaysQuotaAndServesItsFile() = runBlocking {
        val session = signedIn()
        assertEquals(0L, session.call("download.quota").getOrNull()!!.num("remainToday"))
        // Before any subscription, the resolve is refused with a DomainError.Network.Http whose
        // code is 40330.
        val refused = session.call("download.resolve", resolveBody(1, "480")).leftOrNull()
        assertTrue(refused is DomainError.Network.Http && refused.code == 40330)

        session.call("vip.subscribe", """{"planId":"p-day"}""").getOrNull()!!
        // After subscribing to the day plan, the quota reads 20.
        assertEquals(20L, session.call("download.quota").getOrNull()!!.num("remainToday"))
        val episodes = session.call("download.episodes", """{"videoId":"102","imageType":"std"}""").getOrNull()!!
        assertEquals(8, episodes.getValue("episodes").jsonArray.size)

        val resolved = session.call("download.resolve", resolveBody(5, "1080")).getOrNull()!!
        // The returned downloadUrl is fetched directly; its first four bytes must read RIFF and
        // its length must equal estimatedSize.
        val bytes = URL(resolved.getValue("downloadUrl").jsonPrimitive.content).readBytes()
        assertEquals("RIFF", bytes.copyOf(4).decodeToString())
        assertEquals(resolved.num("estimatedSize"), bytes.size.toLong())
        // 20 minus the one resolved download leaves 19, since the earlier refused resolve took
        // nothing.
        assertEquals(19L, session.call("download.quota").getOrNull()!!.num("remainToday"))
        val cache = session.call("download.cacheList").getOrNull()!!
        // The cache list holds exactly one item, episode 5, which is the one just resolved, and
        // reports one active caching entry.
        assertEquals(5L, cache.getValue("items").jsonArray.single().jsonObject.num("episodeNumber"))
        assertEquals(1L, cache.getValue("cachingSummary").jsonObject.num("activeCount"))
    }
}
