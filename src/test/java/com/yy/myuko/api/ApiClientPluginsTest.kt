/*
 * Runs a Ktor client over OkHttp against a local JDK HttpServer to check two things: how
 * installApiValidator maps replies to ApiException types, and how GlobalInterceptorPlugin runs its
 * handler chain. The server answers by path, counts every request in hits, and can see the
 * X-Challenge header set by a retry. Test handlers record their name and the exception class in
 * handled. setUp starts a fresh server before each test and tearDown stops it, so hits and handled
 * describe one test only.
 */
package com.yy.myuko.api

import com.sun.net.httpserver.HttpServer
import com.yy.myuko.api.interceptor.ApiExceptionHandler
import com.yy.myuko.api.interceptor.GlobalInterceptorPlugin
import com.yy.myuko.api.interceptor.HandleResult
import com.yy.myuko.api.interceptor.SilentApi
import com.yy.myuko.api.interceptor.SilentScope
import com.yy.myuko.api.response.ApiException
import com.yy.myuko.api.response.ApiValidatorConfig
import com.yy.myuko.api.response.installApiValidator
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The API client's reply rules (envelope codes, HTTP statuses) and the global handler chain. */
@RunWith(RobolectricTestRunner::class)
class ApiClientPluginsTest {
    private lateinit var server: HttpServer
    private lateinit var base: String
    /**
     * Counts every request that reaches the server, retries included, which shows how many times a
     * call was resent.
     */
    private val hits = AtomicInteger()
    /**
     * CopyOnWriteArrayList keeps appends made on other threads visible to the test thread.
     */
    private val handled = CopyOnWriteArrayList<String>()

    @Before
    fun setUp() {
        // Port 0 lets the OS choose a free port, which is read back into base after start.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            hits.incrementAndGet()
            val path = exchange.requestURI.path
            // /challenge succeeds only when the request carries X-Challenge: solved, which only a
            // retry adds.
            val solved = exchange.requestHeaders.getFirst("X-Challenge") == "solved"
            val (status, type, body) = when (path) {
                "/api/v1/client/check-update" -> Triple(200, "application/json", """{"code":0,"msg":"ok","data":{"latest":"${exchange.requestBody.readBytes().decodeToString()}"}}""")
                "/code200" -> Triple(200, "application/json", """{"code":200,"msg":"fine"}""")
                "/denied" -> Triple(200, "application/json", """{"code":4003,"msg":"banned"}""")
                "/login" -> Triple(401, "application/json", """{"code":401}""")
                "/challenge" -> if (solved) Triple(200, "application/json", """{"code":0}""") else Triple(200, "application/json", """{"code":4290,"msg":"challenge"}""")
                "/image" -> Triple(200, "image/jpeg", "\u00ff\u00d8 not json")
                else -> Triple(502, "text/plain", "bad gateway")
            }
            val bytes = body.encodeToByteArray()
            exchange.responseHeaders.add("Content-Type", type)
            // The length is sent up front, so the body is written with a fixed length.
            exchange.sendResponseHeaders(status, bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        base = "http://127.0.0.1:${server.address.port}"
    }

    @After
    fun tearDown() = server.stop(0)

    /**
     * Builds a handler bound to the given scope; decide picks its result from the exception.
     */
    private fun handler(scope: SilentScope, name: String, decide: (ApiException) -> HandleResult) =
        object : ApiExceptionHandler {
            override val scope = scope
            override suspend fun handle(e: ApiException): HandleResult {
                handled += "$name:${e::class.simpleName}"
                return decide(e)
            }
        }

    private fun client(vararg handlers: ApiExceptionHandler) = HttpClient(OkHttp) {
        installApiValidator(ApiValidatorConfig())
        // handlerProvider returns the same handlers, in argument order, each time it is asked.
        install(GlobalInterceptorPlugin) { handlerProvider = { handlers.toList() } }
    }

    /**
     * fail throws AssertionError, not ApiException, so it escapes the catch; error() is only there
     * to satisfy the return type.
     */
    private suspend fun expectFailure(block: suspend () -> Unit): ApiException =
        try {
            block()
            fail("expected an ApiException")
            error("unreachable")
        } catch (e: ApiException) {
            e
        }

    @Test
    fun successCodesPass() = runBlocking {
        val client = client()
        // Envelope code 0 passes, and the body is still readable after validation.
        val update = client.post("$base/api/v1/client/check-update") { setBody("1.0.0") }.bodyAsText()
        assertTrue(update.contains("\"latest\":\"1.0.0\""))
        // Envelope code 200 is treated as success too.
        assertTrue(client.get("$base/code200").bodyAsText().contains("fine"))
        assertEquals(200, client.get("$base/image").status.value)
    }

    @Test
    fun otherCodesAndStatusesFail() = runBlocking {
        val client = client()
        val business = expectFailure { client.get("$base/denied") }
        assertTrue(business is ApiException.BusinessError)
        // The envelope's code and msg surface as the exception's code and message.
        assertEquals(4003, (business as ApiException.BusinessError).code)
        assertEquals("banned", business.message)
        assertTrue(expectFailure { client.get("$base/login") } is ApiException.Unauthorized)
        // A non-JSON 502 becomes HttpError carrying that status.
        assertEquals(502, (expectFailure { client.get("$base/gone") } as ApiException.HttpError).status)
    }

    @Test
    fun handlersRunInOrderUntilOneAborts() = runBlocking {
        val client = client(
            handler(SilentScope.Login, "skip") { HandleResult.Skip },
            handler(SilentScope.Login, "login") { HandleResult.Abort },
            handler(SilentScope.Login, "never") { HandleResult.Abort },
        )
        assertTrue(expectFailure { client.get("$base/login") } is ApiException.Unauthorized)
        // Skip passes to the next handler and Abort stops the chain, so "never" does not run and
        // the Unauthorized error is still thrown.
        assertEquals(listOf("skip:Unauthorized", "login:Unauthorized"), handled)
        // Abort resends nothing: one request in total.
        assertEquals(1, hits.get())
    }

    @Test
    fun retryResendsTheAdjustedRequest() = runBlocking {
        // Retry carries a block that adjusts the request; the resent request gains the header that
        // /challenge checks.
        val client = client(handler(SilentScope.Login, "challenge") { HandleResult.Retry { header("X-Challenge", "solved") } })
        assertTrue(client.get("$base/challenge").bodyAsText().contains("\"code\":0"))
        // Two requests, the original and the retry, and the handler runs only once because the
        // retry succeeds.
        assertEquals(2, hits.get())
        assertEquals(listOf("challenge:BusinessError"), handled)
    }

    @Test
    fun retriesStopAfterThree() = runBlocking {
        // This handler asks for a retry every time.
        val client = client(handler(SilentScope.Login, "again") { HandleResult.Retry() })
        assertTrue(expectFailure { client.get("$base/denied") } is ApiException.BusinessError)
        // One original plus three retries makes 4 requests, after which the BusinessError is
        // thrown.
        assertEquals(4, hits.get())
    }

    @Test
    fun silentCallsLeaveTheirHandlersOut() = runBlocking {
        val client = client(handler(SilentScope.Login, "login") { HandleResult.Abort })
        // A SilentApi element in the coroutine context naming Login, or All, keeps Login-scoped
        // handlers from running while the call still fails.
        withContext(SilentApi(setOf(SilentScope.Login))) { expectFailure { client.get("$base/login") } }
        withContext(SilentApi(setOf(SilentScope.All))) { expectFailure { client.get("$base/login") } }
        assertTrue(handled.isEmpty())
        // Outside a silent context the same failure reaches the handler.
        expectFailure { client.get("$base/login") }
        assertEquals(listOf("login:Unauthorized"), handled)
    }
}
