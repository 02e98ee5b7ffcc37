/*
 * Tests DanmakuRepositoryImpl against the local server from BackendStandIn.start(), reached
 * through RdicRuntime. An in-memory Room table holds the danmaku snapshot, a DataStore holds the
 * settings, and a client-config sync engine is built over that same store. After logging in, the
 * test checks several things in turn: synced render settings reach the server's client config, the
 * send colour stays on the device, and a server-side change arrives on sync. It also checks that a
 * sent danmaku is listed as the user's own. Finally, with reachability false, the list is served
 * from the snapshot and filtered by time.
 */
package com.yy.myuko.shared.data.danmaku

import androidx.room.Room
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.datastore.DataStoreFactory
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.core.system.network.NetworkReachability
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.config.model.ClientConfigBatchSetRequest
import com.yy.myuko.shared.data.config.model.ClientConfigSetRequest
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngineFactory
import com.yy.myuko.shared.data.danmaku.api.DanmakuApi
import com.yy.myuko.shared.data.danmaku.local.DanmakuConfigLocalStore
import com.yy.myuko.shared.data.danmaku.local.DanmakuDataStore
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.domain.danmaku.model.DanmakuConfigMutation
import com.yy.myuko.shared.domain.danmaku.model.SendDanmakuInput
import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import kotlinx.coroutines.flow.first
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

/** Danmaku, their offline snapshot and the synced danmaku settings against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DanmakuRepositoryImplTest {
    private val app = RuntimeEnvironment.getApplication()
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    private val db = Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build()
    /**
     * One session is shared by ClientConfigApi, DanmakuApi, the sync engine and the repository, so
     * the login below is seen by all of them.
     */
    private val session = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(app), createAuthTokenCommitter(app)))
    private val configApi = ClientConfigApi(runtime.invoker, session)
    private var online = true
    /**
     * The lambda reads online on each check, so setting it to false turns the repository's offline
     * path on.
     */
    private val reachability = NetworkReachability { online }
    private val store = DanmakuDataStore(DataStoreFactory(app))
    /**
     * The sync engine works on DanmakuConfigLocalStore over the same store the repository reads,
     * so synced values show up in getDanmakuConfig.
     */
    private val repository = DanmakuRepositoryImpl(
        DanmakuApi(runtime.invoker, session), store, db.danmakuSnapshotDao, session,
        ClientConfigSyncEngineFactory(configApi, session, reachability).create(DanmakuConfigLocalStore(store)), reachability,
    )
    private val episode = EpisodeKey("101", "std", "Episode 1", 1)

    @After
    fun tearDown() {
        db.close()
        stopKoin()
        backend.stop()
    }

    @Test
    fun settingsFollowTheAccountAndDanmakuStayReadableOffline() = runBlocking {
        val auth = UserAuthApi(runtime.invoker, session)
        // The password is RSA-encrypted with the public key the server hands out before login.
        val key = auth.getEncryptKey().getOrNull()!!.publicKey
        val data = auth.login(LoginApiRequest("demo@myuko.test", key.rsaEncryptToBase64("Demo1234"))).getOrNull()!!
        // Saves the session while holding withConfigSyncLock, the lock the saving method's name
        // says must be held.
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }

        // A synced setting reaches the server; the send colour stays on the device.
        repository.updateDanmakuConfig(DanmakuConfigMutation.SetRenderConfig(0.5f, 20f, 0.75f, 100f))
        // The send colour is set after the render config; the next lines show only the render
        // values reach the server.
        repository.updateDanmakuConfig(DanmakuConfigMutation.SetSendColor("#FF0000"))
        // fresh = true reads the server's current configs.
        val server = configApi.resolve(fresh = true).getOrNull()!!.configs
        // Opacity 0.5f is stored on the server as the string "0.5".
        assertEquals("0.5", server["danmaku.opacity"])
        assertFalse(server.keys.any { it.contains("color") })
        assertEquals("#FF0000", repository.getDanmakuConfig().first().sendColorHex)

        // The server's value comes down on sync.
        configApi.batchSet(ClientConfigBatchSetRequest(listOf(ClientConfigSetRequest("danmaku.enabled", "0"))))
        assertTrue(repository.syncDanmakuConfig().isRight())
        assertFalse(repository.getDanmakuConfig().first().enabled)

        // Sent at 3,000 on the episode timeline; the returned id must be the one listed next.
        val id = repository.sendDanmaku(SendDanmakuInput(episode, "hello", 3_000)).getOrNull()!!
        val listed = repository.getDanmakuList(episode, null, null).getOrNull()!!
        assertEquals(listOf(id), listed.map { it.id })
        assertTrue(listed.single().isSelf)

        online = false
        // Offline, a window from 2,000 to 4,000 contains the danmaku at 3,000, while one starting
        // at 5,000 with no end does not.
        assertEquals(listOf("hello"), repository.getDanmakuList(episode, 2_000, 4_000).getOrNull()!!.map { it.content })
        assertTrue(repository.getDanmakuList(episode, 5_000, null).getOrNull()!!.isEmpty())
    }
}
