/*
 * Tests which NotificationRepositoryImpl responses are cached and for whom. The real
 * NotificationApi and RawResponseCache run over Robolectric SharedPreferences. The invoker records
 * each op and returns a fixed code-0 envelope for it. Every repository built by repository()
 * shares one preferences name, so a cache written through one instance can be read through
 * another. The ownerKeyProvider lambda sets which owner the repository sees on each call.
 */
package com.yy.myuko.shared.data.notification

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.cache.RawResponseCache
import com.yy.myuko.shared.data.notification.api.NotificationApi
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The notification repository's cache rules over the real API client and cache, with an invoker
 * that answers each op from a fixed reply and records the ops sent.
 */
@RunWith(RobolectricTestRunner::class)
class NotificationRepositoryImplTest {

    /**
     * Ops are recorded in call order. The first test uses this list to show that cache reads send
     * nothing.
     */
    private val ops = mutableListOf<String>()

    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            ops += op
            val data = when (op) {
                "message.list" -> """{"context":{"sessionId":"x"},"pageinfo":{"total":1,"pages":1},
                    "messages":[{"id":"1","type":"reply","payload":{"myComment":{"id":"c"}}}]}"""
                "message.sessions" -> """{"sessions":[{"sessionId":"system","unreadCount":2}]}"""
                else -> "{}"
            }
            // Any op other than message.list and message.sessions gets an empty data object inside
            // the same code-0 envelope.
            return RdicResponse(200, """{"code":0,"data":$data}""")
        }
    }

    /**
     * Every instance uses the "test_notification" cache name, so a new repository reads entries
     * written by an earlier one.
     */
    private fun repository(owner: () -> String?) = NotificationRepositoryImpl(
        api = NotificationApi(semanticInvoker = invoker),
        rawCache = RawResponseCache(SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication()), "test_notification"),
        ownerKeyProvider = owner,
    )

    @Test
    fun onlyTheReplyFirstPageIsCachedForItsOwner() = runBlocking {
        val repo = repository { "u1" }
        assertTrue(repo.getMessages("reply", 1, 20).isRight())
        // The "like" result is ignored. The call is made only so that the test can check that this
        // session is not cached.
        repo.getMessages("like", 1, 20)

        assertEquals("1", repo.getCachedMessages("reply", 20)!!.messages.single().id)
        assertNull(repo.getCachedMessages("like", 20))
        // The same session with page size 50 misses, so the cache entry depends on the page size
        // as well as the session.
        assertNull(repo.getCachedMessages("reply", 50))
        // Another owner, "u2", sees nothing stored under "u1".
        assertNull(repository { "u2" }.getCachedMessages("reply", 20))
        // Only the two getMessages calls reached the invoker. None of the getCachedMessages calls
        // added an op.
        assertEquals(listOf("message.list", "message.list"), ops)
    }

    @Test
    fun aReplyThatArrivesAfterTheOwnerChangedIsNotCached() = runBlocking {
        val owners = ArrayDeque(listOf("u1", "u2"))
        // The first owner lookup returns "u1" and every later one returns "u2", so the owner
        // changes during the single getHomeSessions call.
        val repo = repository { owners.removeFirstOrNull() ?: "u2" }
        assertTrue(repo.getHomeSessions().isRight())

        assertNull(repository { "u1" }.getCachedHomeSessions())
        assertNull(repository { "u2" }.getCachedHomeSessions())
        // With a steady owner "u2", the same request is stored and can then be read back.
        repository { "u2" }.getHomeSessions()
        assertNotNull(repository { "u2" }.getCachedHomeSessions())
        // A null owner reads nothing, even though an entry exists for "u2".
        assertNull(repository { null }.getCachedHomeSessions())
    }
}
