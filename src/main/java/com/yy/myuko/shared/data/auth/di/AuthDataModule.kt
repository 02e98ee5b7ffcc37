package com.yy.myuko.shared.data.auth.di

import android.content.Context

import androidx.room.RoomDatabase

import com.russhwolf.settings.Settings
import com.yy.myuko.api.heartbeat.HeartbeatAuthTokenProvider
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.component.room.getOrCreateRoomScope
import com.yy.myuko.shared.data.app.AppVisibilityTracker
import com.yy.myuko.shared.data.auth.AuthRepositoryImpl
import com.yy.myuko.shared.data.auth.AuthSessionManager
import com.yy.myuko.shared.data.auth.ForegroundTokenRenew
import com.yy.myuko.shared.data.auth.SessionTokenRefresher
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.data.auth.local.createAuthTokenCommitter
import com.yy.myuko.shared.data.auth.local.createRememberedCredentialStore
import com.yy.myuko.shared.data.auth.performTokenRefresh
import com.yy.myuko.shared.data.core.AppDatabase
import com.yy.myuko.shared.data.report.local.BlockedAuthorSettingsStore
import com.yy.myuko.shared.domain.auth.AccessTokenRenewer
import com.yy.myuko.shared.domain.auth.AuthRepository
import com.yy.myuko.shared.domain.auth.AuthSessionEventRepository
import com.yy.myuko.shared.domain.auth.LegacyAuthRepository
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore
import com.yy.myuko.shared.domain.report.BlockedAuthorStore

import io.ktor.client.HttpClient
import io.ktor.client.plugins.auth.AuthProvider
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import io.ktor.client.plugins.auth.providers.BearerTokens

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.core.parameter.parametersOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module

/**
 * Koin declarations here are lazy singletons, so each instance is built on first resolution; the
 * token refresher is attached to the session manager only when SessionTokenRefresher itself is
 * first resolved.
 */
val AuthDataModule: Module = module {
    // AuthRepositoryImpl is registered under its own type and also bound to AuthRepository, so
    // both keys return one instance.
    singleOf(::AuthRepositoryImpl) bind AuthRepository::class
    // LegacyAuthRepository reuses that same AuthRepositoryImpl singleton instead of constructing a
    // second repository.
    single<LegacyAuthRepository> { get<AuthRepositoryImpl>() }
    // DAO 取自 AppDatabase 对应的 Room 作用域
    single<AuthInfoDao> {
        val roomScope = getKoin().getOrCreateRoomScope(AppDatabase::class.qualifiedName.toString())
        // The scoped RoomDatabase is requested with AppDatabase's class as a parameter and then
        // cast; if the scope returns another database type, the cast throws ClassCastException.
        val database = roomScope.get<RoomDatabase>(parameters = { parametersOf(AppDatabase::class) }) as AppDatabase
        database.authInfoDao
    }
    single {
        // Both dependencies are resolved with getOrNull, so UserAuthApi is built with null where
        // no SemanticInvoker or AuthSessionManager is registered, instead of failing resolution.
        UserAuthApi(
            getOrNull<SemanticInvoker>(),
            getOrNull<AuthSessionManager>()
        )
    }
    single<RememberedCredentialStore> {
        createRememberedCredentialStore(get<Context>(), get<Settings.Factory>())
    }
    // 认证设置（Settings + Token 立即 commit 器）
    single {
        // Without a Context in the container, AuthSettings is created with a null token committer.
        AuthSettings(
            get<Settings.Factory>(),
            getOrNull<Context>()?.let { createAuthTokenCommitter(it) }
        )
    }
    // 认证会话管理器
    single { AuthSessionManager(get<AuthSettings>()) } binds arrayOf(
        AuthSessionEventRepository::class,
        RdicSessionAuthority::class,
        AccessTokenRenewer::class
    )
    single<SessionTokenRefresher> {
        // HttpClient and RdicInvoker are passed as lambdas, so they are resolved each time the
        // refresher calls them rather than while this singleton is built.
        val refresher = com.yy.myuko.shared.data.auth.KtorSessionTokenRefresher(
            // 提供获取 HttpClient 的能力
            { get<HttpClient>() },
            get<AuthSessionManager>(),
            // RDIC 调用器由 Koin 以可空方式提供
            { getOrNull<RdicInvoker>() }
        )
        // The session manager gets the refresher before it is returned, so any consumer that
        // resolves SessionTokenRefresher leaves the manager already wired.
        get<AuthSessionManager>().attachTokenRefresher(refresher)
        refresher
    }
    single<BearerAuthProvider> {
        // 先解析 SessionTokenRefresher，使其完成与 AuthSessionManager 的绑定
        get<SessionTokenRefresher>()
        bearerAuthProvider(get<AuthSessionManager>())
    } bind AuthProvider::class


    single<BlockedAuthorStore> {
        BlockedAuthorSettingsStore(get<Settings.Factory>())
    }
    single {
        // The tracker's visible property is handed over as it is read here, together with the
        // shared session manager.
        ForegroundTokenRenew(
            get<AppVisibilityTracker>().visible,
            get<AuthSessionManager>()
        )
    }
    single<HeartbeatAuthTokenProvider> {
        val sessionManager = get<AuthSessionManager>()
        object : HeartbeatAuthTokenProvider {
            override suspend fun bearer(): String? {
                // A renewal is attempted before each read; exceptions from it propagate, unlike
                // failures of the token read below.
                sessionManager.renewBeforeUse("preRequest", "device.heartbeat")
                val token = runCatching { sessionManager.readBearerTokens()?.accessToken }.getOrNull()
                // A missing, blank or failed token yields null; a token "abc" yields "Bearer abc".
                return token?.takeIf { it.isNotBlank() }?.let { "Bearer $it" }
            }
        }
    }
}

/**
 * Ktor's bearer provider calls loadTokens for stored tokens and refreshTokens after an auth
 * challenge; realm null means it does not filter challenges by realm.
 */
fun bearerAuthProvider(authSessionManager: AuthSessionManager): BearerAuthProvider =
    BearerAuthProvider(
        refreshTokens = {
            val accessToken = performTokenRefresh(client, authSessionManager, oldTokens?.refreshToken) {
                // The refresh call is marked so Ktor's auth plugin does not apply auth handling to
                // the refresh request itself.
                markAsRefreshTokenRequest()
            }
            accessToken?.let {
                // The new access token is paired with the stored refresh token, or with an empty
                // string if none is stored; a null access token returns null, meaning no refreshed
                // tokens.
                BearerTokens(
                    it,
                    authSessionManager.readRefreshToken().orEmpty()
                )
            }
        },
        loadTokens = {
            authSessionManager.readBearerTokens()
        },
        realm = null
    )
