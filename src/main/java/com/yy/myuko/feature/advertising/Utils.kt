package com.yy.myuko.feature.advertising

import co.touchlab.kermit.Logger
import com.velrilio.sdk.WMAdSourceStatusListener
import com.velrilio.sdk.WindMillConsentStatus
import com.velrilio.sdk.WindMillError
import com.velrilio.sdk.WindMillUserAgeStatus
import com.yy.myuko.core.platform.logger
import com.yy.myuko.feature.advertising.error.AdError
import com.yy.myuko.feature.advertising.event.AdSourceEvent
import com.yy.myuko.feature.advertising.model.AdInfo
import com.yy.myuko.feature.advertising.status.ConsentStatus
import com.yy.myuko.feature.advertising.status.UserAgeStatus
import kotlinx.coroutines.channels.SendChannel
import com.velrilio.sdk.models.AdInfo as SdkAdInfo

/** Debug log of the ToBid (WindMill) ad SDK bridge. */
val toBidDebugLogger: Logger = logger("Advertising.ToBid")

fun WindMillError.toAdError(): AdError = AdError(code = errorCode, message = message.orEmpty())

fun SdkAdInfo.toAdInfo(): AdInfo = AdInfo(
    placementId = placementId.orEmpty(),
    networkName = networkName,
    networkId = networkId,
    ecpm = geteCPM(),
)

fun WindMillError.toDebugMessage(): String = "code=$errorCode, message=${message.orEmpty()}"

fun SdkAdInfo.toDebugMessage(): String =
    "placementId=$placementId, networkId=$networkId, networkName=$networkName, ecpm=${geteCPM()}"

/** The SDK's per-source failure list; blank means none was given. */
fun String?.toLoadFailDebugMessage(): String = if (isNullOrBlank()) "none" else this

fun ConsentStatus.toWindMillConsentStatus(): WindMillConsentStatus = when (this) {
    ConsentStatus.Unknown -> WindMillConsentStatus.UNKNOWN
    ConsentStatus.Accept -> WindMillConsentStatus.ACCEPT
    ConsentStatus.Denied -> WindMillConsentStatus.DENIED
}

fun UserAgeStatus.toWindMillConsentStatus(): WindMillUserAgeStatus = when (this) {
    UserAgeStatus.Unknown -> WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown
    UserAgeStatus.Yes -> WindMillUserAgeStatus.WindAgeRestrictedStatusYES
    UserAgeStatus.No -> WindMillUserAgeStatus.WindAgeRestrictedStatusNO
}

/** Forwards the SDK's per-source waterfall progress into [channel]. */
internal fun adSourceStatusListener(channel: SendChannel<AdSourceEvent>): WMAdSourceStatusListener =
    object : WMAdSourceStatusListener {
        override fun onAdSourceLoadStart(adInfo: SdkAdInfo) {
            channel.trySend(AdSourceEvent.LoadStart(adInfo.toAdInfo()))
        }

        override fun onAdSourceLoadSuccess(adInfo: SdkAdInfo) {
            channel.trySend(AdSourceEvent.LoadSuccess(adInfo.toAdInfo()))
        }

        override fun onAdSourceLoadFailed(adInfo: SdkAdInfo, error: WindMillError) {
            channel.trySend(AdSourceEvent.LoadFailed(adInfo.toAdInfo(), error.toAdError()))
        }
    }
