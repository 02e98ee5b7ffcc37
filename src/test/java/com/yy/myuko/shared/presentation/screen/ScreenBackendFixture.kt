/*
 * Builds, per test, a live backend plus the app's RDIC runtime, auth session and Koin graph, from
 * which screen view models resolve their dependencies. Construction starts the backend first,
 * because its url feeds the Koin property the app's client reads. It then starts Koin, the runtime
 * and the session, and loads the fixed bindings together with the caller's modules. login signs an
 * account in through the real auth API, and stop closes the database if one was made, stops Koin,
 * then stops the backend. await polls a StateFlow while pumping the Robolectric main looper.
 */
package com.yy.myuko.shared.presentation.screen

import android.content.Context
import android.os.Looper
import com.russhwolf.settings.Settings
import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.api.rsaEncryptToBase64
import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.model.LoginApiRequest
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.login.LoginOverlay
import androidx.room.Room
import com.yy.myuko.component.datastore.DataStoreFactory
import com.yy.myuko.shared.data.config.api.ClientConfigApi
import com.yy.myuko.shared.data.config.sync.ClientConfigSyncEngineFactory
import com.yy.myuko.shared.data.danmaku.DanmakuRepositoryImpl
import com.yy.myuko.shared.data.danmaku.api.DanmakuApi
import com.yy.myuko.shared.data.danmaku.local.DanmakuConfigLocalStore
import com.yy.myuko.shared.data.danmaku.local.DanmakuDataStore
import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase
import com.yy.myuko.shared.domain.danmaku.DanmakuRepository
import com.yy.myuko.shared.domain.danmaku.di.danmakuDomainModule
import com.yy.myuko.shared.domain.report.BlockedAuthorStore
import com.yy.myuko.shared.domain.report.InMemoryBlockedAuthorStore
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.backend.BackendStandIn

/**
 * The backend stand-in, the app's RDIC invoker and session in Koin, as the screens' view models
 * find them; [modules] are the app's data and domain modules that a screen needs.
 */
class ScreenBackendFixture(vararg modules: Module) {
    /**
     * The Robolectric application context, used by the settings factory, the token committer, the
     * data store and Room.
     */
    val app: Context = RuntimeEnvironment.getApplication()
    private val factory = SharedPreferencesSettings.Factory(app)
    /**
     * Started before startKoin, since its url is passed in the Koin properties.
     */
    val backend = BackendStandIn.start()
    val runtime: RdicRuntime
    val session: AuthSessionManager
    val loginOverlay = LoginOverlay()
    /**
     * Lazy, so a test that never resolves DanmakuRepository builds no database; stop checks
     * isInitialized so it never creates one only to close it.
     */
    private val danmakuDbHolder = lazy { Room.inMemoryDatabaseBuilder(app, MediaLibraryDatabase::class.java).allowMainThreadQueries().build() }
    private val danmakuDb by danmakuDbHolder

    init {
        // Points the app's request url at the backend just started.
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        // Started before the session and before any API is built on runtime.invoker.
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
        session = AuthSessionManager(AuthSettings(factory, createAuthTokenCommitter(app)))
        // A dynamic proxy for AuthRepository that answers only getLoginState, with the session's
        // flow. Any other method throws with its name, so a screen that needs more of the
        // repository fails at once.
        val auth = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AuthRepository::class.java)) { _, m, _ ->
            if (m.name == "getLoginState") session.loginState else error("not used: ${m.name}")
        } as AuthRepository
        // One load holds the fixed bindings, danmakuDomainModule, the danmaku bindings and then
        // the caller's modules.
        loadKoinModules(listOf(module {
            single<Settings.Factory> { factory }
            single<Context> { app }
            single<SemanticInvoker> { runtime.invoker }
            single { session }
            single { auth }
            single { loginOverlay }
        }, danmakuDomainModule, module {
            // The danmaku of the episode page, against the stand-in; its snapshots in a database of their own.
            single<DanmakuRepository> {
                // Built inside the single, so the data store and database are only made when the
                // repository is first resolved.
                val store = DanmakuDataStore(DataStoreFactory(app))
                DanmakuRepositoryImpl(
                    DanmakuApi(runtime.invoker, session), store, danmakuDb.danmakuSnapshotDao, session,
                    ClientConfigSyncEngineFactory(ClientConfigApi(runtime.invoker, session), session, get()).create(DanmakuConfigLocalStore(store)),
                    get(),
                )
            }
            // Kept in memory, so blocked authors from one test are not seen by another.
            single<BlockedAuthorStore> { InMemoryBlockedAuthorStore() }
        }) + modules)
    }

    /**
     * Fetches the public key, RSA-encrypts the password to base64 and logs in. The !! makes a
     * failed key fetch or login throw, ending the test. The returned tokens and user id are saved
     * while the session holds its config-sync lock, as the save method's name requires.
     */
    fun login(email: String = "demo@myuko.test", password: String = "Demo1234") = runBlocking {
        val api = UserAuthApi(runtime.invoker, session)
        val key = api.getEncryptKey().getOrNull()!!.publicKey
        val data = api.login(LoginApiRequest(email, key.rsaEncryptToBase64(password))).getOrNull()!!
        session.withConfigSyncLock {
            session.saveAuthenticatedSessionWhileConfigSyncLocked(data.token, data.refreshToken, data.expireTime, data.refreshExpireTime, data.user.id)
        }
    }

    fun stop() {
        // The database is closed only if the lazy holder was ever read.
        if (danmakuDbHolder.isInitialized()) danmakuDb.close()
        stopKoin()
        backend.stop()
    }
}

/** Runs the main looper until the state matches [predicate], for at most ten seconds. */
fun <S> StateFlow<S>.await(predicate: (S) -> Boolean): S {
    // Deadline of ten seconds of wall-clock time.
    val end = System.currentTimeMillis() + 10_000
    while (System.currentTimeMillis() < end) {
        // Runs everything posted to the main looper, such as view model updates, before the value
        // is checked.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the first value that matches, as soon as it is seen.
        value.takeIf(predicate)?.let { return it }
        Thread.sleep(10)
    }
    // On timeout the failure shows the last value, to tell what the state was stuck at.
    throw AssertionError("state never matched: $value")
}
