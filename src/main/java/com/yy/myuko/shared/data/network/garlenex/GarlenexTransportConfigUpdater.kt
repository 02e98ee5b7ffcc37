/*
 * Refreshes the shared transport configuration from a source and passes the outcome to a
 * controller. A mutex lets only one refresh run at a time, so fetch and apply from concurrent
 * callers never interleave. A successful fetch goes through fromRemote and is applied, returning
 * true. A failed fetch falls back to HTTP and returns false.
 */
package com.yy.myuko.shared.data.network.garlenex

import arrow.core.Either
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.CancellationException

class GarlenexTransportConfigUpdater(
    private val source: GarlenexTransportConfigSource,
    private val controller: GarlenexTransportConfigController,
) {
    private val refreshMutex = Mutex()

    val currentModeForLog: GarlenexHttpMode
        get() = controller.snapshot.mode

    val fetchChannelForLog: String
        get() = source.fetchChannelForLog

    suspend fun refresh(): Boolean =
        refreshMutex.withLock {
            try {
                when (val result = source.fetch()) {
                    is Either.Right -> {
                        controller.apply(
                            GarlenexTransportConfigSnapshot.fromRemote(
                                modeName = result.value.mode,
                                eligibleHosts = result.value.eligibleHosts,
                                version = result.value.version,
                            ),
                        )
                        true
                    }

                    is Either.Left -> {
                        controller.fallbackToHttp()
                        false
                    }
                }
            } catch (cancelled: CancellationException) {
                throw cancelled
            } catch (error: Throwable) {
                // Other errors still reach the caller, but only after falling back to HTTP.
                controller.fallbackToHttp()
                throw error
            }
        }
}
