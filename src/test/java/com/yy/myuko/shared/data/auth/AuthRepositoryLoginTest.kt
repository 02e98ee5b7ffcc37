/*
 * Logs in through AuthRepositoryImpl, with its real API, bearer provider and session manager, over
 * a fake transport. The transport hands out a freshly generated RSA public key on auth.encryptKey
 * and decrypts the password on auth.login. Only one email and password pair is accepted. The tests
 * then check both the repository's result and its loginState.
 */
package com.yy.myuko.shared.data.auth

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.auth.api.UserAuthApi
import com.yy.myuko.shared.data.auth.di.bearerAuthProvider
import com.yy.myuko.shared.data.auth.local.AuthInfoDao
import com.yy.myuko.shared.data.auth.local.AuthSettings
import com.yy.myuko.shared.domain.auth.model.LoginInput
import com.yy.myuko.shared.domain.auth.model.LoginState
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.security.KeyPairGenerator
import java.util.Base64
import javax.crypto.Cipher

/** Login through AuthRepositoryImpl over a transport that checks the RSA-encrypted password. */
@RunWith(RobolectricTestRunner::class)
class AuthRepositoryLoginTest {
    /**
     * A new 2,048-bit pair is made for each test instance; JUnit 4 creates an instance per test,
     * so no two tests share keys.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()

    /** Answers auth.encryptKey and auth.login for one account, "a@b.com" / "pass1234". */
    private val transport = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse =
            when (op) {
                "auth.encryptKey" ->
                    RdicResponse(200, """{"code":0,"data":{"publicKey":"${Base64.getEncoder().encodeToString(keys.public.encoded)}"}}""")
                "auth.login" -> {
                    val p = Json.parseToJsonElement(params).jsonObject
                    // Decryption succeeds only if the repository encrypted with this public key
                    // using PKCS#1 v1.5 padding; otherwise doFinal throws and the test fails.
                    val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding").apply { init(Cipher.DECRYPT_MODE, keys.private) }
                    val password = String(cipher.doFinal(Base64.getDecoder().decode(p["password"]!!.jsonPrimitive.content)))
                    // Matching both the email and the decrypted password is the only way to get
                    // the success body.
                    if (p["email"]!!.jsonPrimitive.content == "a@b.com" && password == "pass1234") {
                        RdicResponse(200, """{"code":0,"data":{"token":"at","refreshToken":"rt","expireTime":4102444800,"user":{"id":"u7"}}}""")
                    } else {
                        // The transport still answers HTTP 200, and the failure is carried as code
                        // 10012 in the body, which the test expects as DomainError.Network.Http
                        // with that code.
                        RdicResponse(200, """{"code":10012,"msg":"wrong password"}""")
                    }
                }
                else -> RdicResponse(404, "")
            }
    }

    /**
     * Built on the app's SharedPreferences with null where AuthSessionManagerTest passes a token
     * committer.
     */
    private val sessions = AuthSessionManager(AuthSettings(SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication()), null))
    /**
     * The API, bearer provider and repository share one session manager, so a login through the
     * API shows up in repository.loginState.
     */
    private val repository = AuthRepositoryImpl(object : AuthInfoDao {}, UserAuthApi(transport, sessions), bearerAuthProvider(sessions), sessions)

    /**
     * Fetches the key first, as a real login does; the !! fails the test if that fetch fails.
     */
    private fun login(password: String) = runBlocking {
        val key = repository.getEncryptPublicKey().getOrNull()!!
        repository.login(LoginInput("a@b.com", password), key)
    }

    @Test
    fun wrongPasswordIsRefusedAndLeavesTheUserLoggedOut() {
        val error = login("nope").leftOrNull()
        assertTrue(error is DomainError.Network.Http && error.code == 10012)
        assertEquals(LoginState.LoggedOut, repository.loginState.value)
    }

    @Test
    fun rightPasswordLogsTheUserIn() {
        assertTrue(login("pass1234").isRight())
        // The user id comes from the login response's user.id.
        assertEquals("u7", (repository.loginState.value as LoginState.LoggedIn).userId)
    }
}
