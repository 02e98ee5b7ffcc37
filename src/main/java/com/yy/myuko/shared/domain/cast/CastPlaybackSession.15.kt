package com.yy.myuko.shared.domain.cast

import arrow.core.Either
import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import util.getExceptionSimpleName

class CastPlaybackSession(
    val controller: CastDeviceController,
    private val scope: CoroutineScope,
) {
    private var lastCastTargetUrl: String? = null

    private companion object

    // Sends a stop to the device unless it reports a current URI that this app did not cast.
    private suspend fun sendBestEffortStop(
        info: DeviceInfo?,
        s: String,
        mediaProgressReady: Boolean,
    ): Boolean {
        if (info == null) {
            castAutoPlayLogger.d { "补发停止: 找不到电视，跳过: state=$s" }
            return false
        }
        val currentUri =
            withTimeoutOrNull(1_000) {
                Either.catch { controller.mediaInfo(info) }.getOrNull()?.getOrNull()
            }.let { uri ->
                (uri as? CastDeviceQueryResult.Available)?.value
            }
        if (
            currentUri != null &&
            currentUri.isNotBlank() &&
            isForeignCastTargetUri(currentUri)
        ) {
            castAutoPlayLogger.w {
                "补发停止: 电视地址不是本机推的，跳过停止: device=${info.friendlyName}, " +
                    "reportedCurrentUri=$currentUri, expectedTargetUrl=$lastCastTargetUrl, state=$s"
            }
            return false
        }
        castAutoPlayLogger.d {
            "补发停止: device=${info.friendlyName}, state=$s, reportedCurrentUri=$currentUri"
        }
        val result =
            Either.catch {
                withTimeoutOrNull(2_000) {
                    controller.stop(info)
                }
            }
        castAutoPlayLogger.d {
            val sub =
                result.fold(
                    ifRight = { it ?: "timeout" },
                    ifLeft = { it.getExceptionSimpleName() },
                )
            "补发停止结果: device=${info.friendlyName}, result=$sub"
        }
        return result.getOrNull()?.fold(
            ifLeft = { error ->
                if (!mediaProgressReady) {
                    true
                } else {
                    !isCastDeviceReply(error)
                }
            },
            ifRight = { stopped -> !stopped && !mediaProgressReady },
        ) ?: true
    }
}
