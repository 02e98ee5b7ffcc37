/*
 * The ad facade: one client per backend, read by the shared ad code without knowing which SDK
 * stands behind it.
 */
package com.yy.myuko.feature.ad.facade

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/** One ad backend seen through the facade. */
interface AdClient {
    /** What each ad type of this backend can do; read anew on every access. */
    val capabilities: AdCapabilityMatrix

    /** Starts the backend's SDK with [config]; a failure carries the cause. */
    suspend fun initialize(config: AdClientConfig): Result<Unit>

    /** Creates a rewarded session for [request]; nothing is loaded until [FullscreenAdSession.load]. */
    fun createReward(request: RewardAdRequest): AdResult<FullscreenAdSession>
}

/** One fullscreen ad, from load to destroy. */
interface FullscreenAdSession {
    val state: StateFlow<AdSessionState>
    val events: Flow<AdEvent>

    /** The request's nonce, or an empty string when the request had none. */
    val nonce: String

    /** Epoch seconds after which the prepared ad may no longer be shown; 0 when unknown. */
    val expiresAt: Long

    suspend fun load(): AdResult<Unit>
    suspend fun show(): AdResult<Unit>
    suspend fun close()
    fun destroy()
}

enum class AdSessionState { Created, Loading, Ready, Showing, Closed, Failed, Destroyed }

/** The result of a facade call: a value, or the facade [AdError]. */
sealed interface AdResult<out T> {
    class Success<out T>(val value: T) : AdResult<T>
    class Failure(val error: AdError) : AdResult<Nothing>
}
