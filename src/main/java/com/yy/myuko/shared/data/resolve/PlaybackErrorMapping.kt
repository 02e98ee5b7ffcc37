/*
 * Maps the DomainError of a resolve call to the PlaybackError that the player acts on: the
 * server's refusals that a viewer can lift (watch an ad, become a member, fetch a new token) get
 * their own errors, everything else maps as any other domain error does.
 */
package com.yy.myuko.shared.data.resolve

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.shared.domain.playback.error.PlaybackError
import com.yy.myuko.shared.domain.playback.error.toPlaybackError
import com.yy.myuko.shared.domain.playback.model.PlaybackContentEntitlement
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

/** 解析服务拒绝码。 */
internal object ResolveRefusalCodes {
    /** 本集需要会员。 */
    const val CONTENT_MEMBERSHIP_REQUIRED = 40310

    /** 所选清晰度需要会员。 */
    const val QUALITY_MEMBERSHIP_REQUIRED = 40311

    /** 需要先观看广告。 */
    const val AD_REQUIRED = 40330

    /** 交换 token 已过期。 */
    const val EXCHANGE_TOKEN_EXPIRED = 40322
}

/**
 * fallbackQuality 为请求的清晰度：清晰度需会员时带回它，供调用方提示具体清晰度。
 */
internal fun toPlaybackOrAdError(error: DomainError, fallbackQuality: String? = null): PlaybackError {
    val http = error as? DomainError.Network.Http
    if (http == null || !http.fromServer) return error.toPlaybackError()
    val message = http.description.takeIf { it.isNotBlank() }
    return when (http.code) {
        ResolveRefusalCodes.AD_REQUIRED -> message?.let(PlaybackError::AdRequired) ?: PlaybackError.AdRequired()
        ResolveRefusalCodes.EXCHANGE_TOKEN_EXPIRED ->
            message?.let(PlaybackError.Load::ExchangeTokenExpired) ?: PlaybackError.Load.ExchangeTokenExpired()
        ResolveRefusalCodes.QUALITY_MEMBERSHIP_REQUIRED, ResolveRefusalCodes.CONTENT_MEMBERSHIP_REQUIRED -> {
            val levelId = ((http.data as? JsonObject)?.get("requiredLevelId") as? JsonPrimitive)?.contentOrNull
            if (http.code == ResolveRefusalCodes.QUALITY_MEMBERSHIP_REQUIRED && fallbackQuality != null) {
                PlaybackError.Quality.VipRequired(fallbackQuality, levelId, message ?: "该清晰度需要开通会员")
            } else {
                PlaybackError.MembershipRequired(
                    // The episode itself needs membership: a content requirement at the server's level.
                    requirement = if (http.code == ResolveRefusalCodes.CONTENT_MEMBERSHIP_REQUIRED) {
                        PlaybackMembershipRequirement.Content(PlaybackContentEntitlement(levelId))
                    } else {
                        PlaybackMembershipRequirement.Unknown
                    },
                    message = message ?: "需要开通会员",
                )
            }
        }
        else -> error.toPlaybackError()
    }
}
