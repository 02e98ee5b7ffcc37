/*
 * Holds the inputs a backend receives: client config, which defaults to no debug and unknown
 * consent, and reward requests with typed extras.
 */
package com.yy.myuko.feature.ad.facade

enum class AdConsentStatus { Unknown, Granted, Denied }

class AdPrivacyConfig(val consentStatus: AdConsentStatus = AdConsentStatus.Unknown)

class AdClientConfig(
    val appId: String,
    val debug: Boolean = false,
    val privacyConfig: AdPrivacyConfig = AdPrivacyConfig(),
)

/** A value passed through to the backend with a request. */
sealed interface AdValue {
    data class String(val value: kotlin.String) : AdValue
    data class Number(val value: Long) : AdValue
    data class Bool(val value: Boolean) : AdValue
}

class RewardAdRequest(
    val placementId: String,
    val userId: String?,
    val extras: Map<String, AdValue> = emptyMap(),
) {
    /**
     * Null when the key is missing or holds a Number or Bool, e.g. Number(7) under "nonce" gives
     * null.
     */
    fun extra(key: String): String? = (extras[key] as? AdValue.String)?.value
}
