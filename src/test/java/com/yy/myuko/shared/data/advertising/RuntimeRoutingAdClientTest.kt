/*
 * RuntimeRoutingAdClient takes a backend selection and a factory that builds an AdClient for each
 * backend. A reward session created through it loads on the selected backend first. A load failure
 * that carries the no-fill code makes it retry on the other backend, while any other failure is
 * returned as it is. The fake backends record each placement they were asked to load.
 */
package com.yy.myuko.shared.data.advertising

import com.yy.myuko.feature.ad.facade.AdCapabilityMatrix
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.yy.myuko.feature.ad.facade.AdClient
import com.yy.myuko.feature.ad.facade.AdClientConfig
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdEvent
import com.yy.myuko.feature.ad.facade.AdResult
import com.yy.myuko.feature.ad.facade.AdSessionState
import com.yy.myuko.feature.ad.facade.FullscreenAdSession
import com.yy.myuko.feature.ad.facade.RewardAdRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

@RunWith(RobolectricTestRunner::class)
class RuntimeRoutingAdClientTest {
    /** A backend whose loads end with [loadResult]. */
    private class Backend(private val loadResult: AdResult<Unit>) : AdClient {
        /**
         * Each load call appends its placement, so a test can see which backends were tried and
         * how often.
         */
        val loads = mutableListOf<String>()
        override val capabilities: AdCapabilityMatrix = AdCapabilityMatrix.Empty
        override suspend fun initialize(config: AdClientConfig): Result<Unit> = Result.success(Unit)
        /**
         * The session's load marks it Ready only on a successful result, then returns the fixed
         * result.
         */
        override fun createReward(request: RewardAdRequest): AdResult<FullscreenAdSession> =
            AdResult.Success(object : FullscreenAdSession {
                override val state = MutableStateFlow(AdSessionState.Created)
                override val events: Flow<AdEvent> = emptyFlow()
                override val nonce: String = ""
                override val expiresAt: Long = 0L
                override suspend fun load(): AdResult<Unit> {
                    loads += request.placementId
                    if (loadResult is AdResult.Success) state.value = AdSessionState.Ready
                    return loadResult
                }
                override suspend fun show(): AdResult<Unit> = AdResult.Success(Unit)
                override suspend fun close() = Unit
                override fun destroy() = Unit
            })
    }

    /**
     * Both tests use this single request, so every recorded load reads "placement-1".
     */
    private val request = RewardAdRequest("placement-1", "user-1")

    @Test
    fun noFillFromFirstBackendFallsBackToNext() = runBlocking {
        // Only this error code counts as no-fill; its message text is not what the test relies on.
        val toBid = Backend(AdResult.Failure(AdError.Load(NO_FILL_CODE, "no ad fill")))
        val honey = Backend(AdResult.Success(Unit))
        // The selection always answers ToBid, and the factory maps ToBid to toBid and any other
        // backend to honey.
        val client = RuntimeRoutingAdClient(ProcessAdBackendSelection { AdBackend.ToBid }) {
            if (it == AdBackend.ToBid) toBid else honey
        }

        val session = (client.createReward(request) as AdResult.Success).value
        val result = session.load()

        assertTrue(result is AdResult.Success)
        assertEquals(listOf("placement-1"), toBid.loads)
        assertEquals(listOf("placement-1"), honey.loads)
        // The routed session reports Ready, taken from the backend whose load succeeded.
        assertEquals(AdSessionState.Ready, session.state.value)
    }

    @Test
    fun otherLoadFailureStaysOnFirstBackend() = runBlocking {
        // "500" is not the no-fill code, so the failure is returned without any retry.
        val toBid = Backend(AdResult.Failure(AdError.Load("500", "network")))
        val honey = Backend(AdResult.Success(Unit))
        val client = RuntimeRoutingAdClient(ProcessAdBackendSelection { AdBackend.ToBid }) {
            if (it == AdBackend.ToBid) toBid else honey
        }

        val result = (client.createReward(request) as AdResult.Success).value.load()

        assertTrue(result is AdResult.Failure)
        // honey was never asked to load.
        assertTrue(honey.loads.isEmpty())
    }
}
