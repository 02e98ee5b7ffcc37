/*
 * The advertising port's own names for the facade types, and the small values the port requests,
 * privacy config and lease registry are built from.
 */
package com.yy.myuko.feature.ad.adapter.advertising

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration
import com.yy.myuko.feature.ad.facade.AdError
import com.yy.myuko.feature.ad.facade.AdType
import com.yy.myuko.feature.ad.facade.AdValue

typealias AdvertisingPortError = AdError

typealias AdvertisingValue = AdValue

/** A load request as the advertising port receives it. */
interface AdvertisingPortRequest {
    val placementId: String
    val userId: String?
    val type: AdType
    val options: Map<String, AdvertisingValue>
}

data class AdvertisingPortAdInfo(
    val placementId: String,
    val networkName: String?,
    val networkId: Int,
    val ecpm: String?,
)

enum class AdvertisingAgeRestriction { Unknown, Child, Teen, Adult }

enum class AdvertisingConsentStatus { Unknown, Granted, Denied }

/** One ad pool the lease registry counts users of. */
data class AdvertisingLeaseKey(val type: AdType, val placementId: String)

/** Whether the SDK's ad page is on top of the host, as a probe sees it. */
enum class AdPagePresence { OnTop, NotOnTop, Indeterminate }

class AdvertisingAdConfigurationException(message: String) : IllegalStateException(message)

val advertisingAdAutoConfiguration: KoinAutoConfiguration get() = AdvertisingAdAutoConfiguration
