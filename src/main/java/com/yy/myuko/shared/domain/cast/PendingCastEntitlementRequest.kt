/*
 * Models three kinds of pending cast request, each with a possibly null account owner: a device
 * connection with its session id, a content switch to an episode with optional quality and target
 * device, and a push bound to a session id.
 */
package com.yy.myuko.shared.domain.cast

import com.yy.myuko.feature.cast.ssdp.DeviceInfo
import com.yy.myuko.shared.domain.playback.model.VideoQuality

internal sealed interface PendingCastEntitlementRequest {
    val owner: CastAccountOwner?

    data class Connection(
        val device: DeviceInfo,
        val sessionId: String,
        override val owner: CastAccountOwner?
    ) : PendingCastEntitlementRequest

    data class ContentSwitch(
        val episode: CastQueueEpisode,
        val quality: VideoQuality?,
        val reason: CastSwitchReason,
        override val owner: CastAccountOwner?,
        val targetDevice: DeviceInfo?
    ) : PendingCastEntitlementRequest

    data class PreparedPush(
        val sessionId: String,
        override val owner: CastAccountOwner?
    ) : PendingCastEntitlementRequest
}
