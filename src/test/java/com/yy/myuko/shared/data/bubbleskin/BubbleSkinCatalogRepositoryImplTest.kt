/*
 * Checks when BubbleSkinCatalogRepositoryImpl fetches the catalog again, and that what it stores
 * survives into a new instance. The anonymous SemanticInvoker counts every call in fetches and
 * answers a one-style catalog, or a 500 while serverDown is set. The repository reads the time
 * through its clock lambda from the mutable now, so the test moves time forward by adding to it.
 * One test runs misses, rejected images and a failure in order, and the fetch count after each
 * stage pins down the waits between fetches.
 */
package com.yy.myuko.shared.data.bubbleskin

import com.russhwolf.settings.SharedPreferencesSettings
import com.yy.myuko.component.ktor.addressing.rdic.RdicResponse
import com.yy.myuko.component.ktor.addressing.rdic.SemanticInvoker
import com.yy.myuko.shared.data.bubbleskin.api.BubbleSkinCatalogApi
import com.yy.myuko.shared.data.bubbleskin.local.BubbleSkinSettings
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The bubble-skin catalog: when a miss or a rejected image fetches it again, and its stored copy. */
@RunWith(RobolectricTestRunner::class)
class BubbleSkinCatalogRepositoryImplTest {
    /**
     * Counts each invoke call, whether it succeeds or not; the assertions use it to tell which
     * refresh attempts reached the network.
     */
    private var fetches = 0
    private var serverDown = false
    /**
     * Read on every call through the clock lambda given to the repository, in milliseconds.
     */
    private var now = 1_000L
    private val invoker = object : SemanticInvoker {
        override suspend fun invoke(op: String, params: String, adSignature: String?, authorization: String?, idempotent: Boolean): RdicResponse {
            fetches++
            if (serverDown) return RdicResponse(500, "")
            return RdicResponse(200, """{"code":0,"data":{"version":3,"styles":[{"styleId":"s1","skin":{"assets":{"static":"https://img.test/s1.png"},"width":40,"height":20}}]}}""")
        }
    }
    private val settings = BubbleSkinSettings(SharedPreferencesSettings.Factory(RuntimeEnvironment.getApplication()))
    /**
     * Each call builds a new repository over the same settings, so the last assertion sees what an
     * earlier instance stored.
     */
    private fun repository() = BubbleSkinCatalogRepositoryImpl(BubbleSkinCatalogApi(invoker), settings, { true }, { now })

    @Test
    fun aMissFetchesOncePerStyleARejectedImageWaitsFiveMinutesOrThirtySecondsAfterAFailure() = runBlocking {
        val repository = repository()
        // Two misses for the same unknown style s9 cause one fetch between them.
        repository.refreshOnMiss("s9")
        repository.refreshOnMiss("s9")
        assertEquals(1, fetches)

        // Across these three rejections exactly one fetch happens, bringing the count to 2; the
        // last one comes 200,000 ms later, still inside the five-minute wait.
        repository.refreshOnImageRejected("s1", "https://img.test/other.png")
        repository.refreshOnImageRejected("s1", "https://img.test/s1.png")
        now += 200_000
        repository.refreshOnImageRejected("s1", "https://img.test/s1.png")
        assertEquals(2, fetches)

        // Now stands 300,000 ms after the first rejections. Both of the next two calls fetch,
        // because the count goes from 2 to 4. The second one comes only 30,000 ms after the failed
        // one.
        now += 100_000
        serverDown = true
        repository.refreshOnImageRejected("s1", "https://img.test/s1.png")
        now += 30_000
        repository.refreshOnImageRejected("s1", "https://img.test/s1.png")
        assertEquals(4, fetches)

        // A new process starts from the copy the last good fetch stored.
        assertEquals(listOf("s1"), repository().catalog.value?.styles?.map { it.styleId })
    }
}
