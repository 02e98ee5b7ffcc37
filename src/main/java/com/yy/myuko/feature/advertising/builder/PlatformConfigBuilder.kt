package com.yy.myuko.feature.advertising.builder

import com.yy.myuko.feature.advertising.config.PlatformConfig
import com.yy.myuko.feature.advertising.status.ConsentStatus
import com.yy.myuko.feature.advertising.status.UserAgeStatus

/** Builds the SDK-wide [PlatformConfig]; privacy switches through [privacyConfig]. */
class PlatformConfigBuilder {
    var userAge: Int = 0
    var isAdult: Boolean = true
    var isPersonalizedAdvertisingOn: Boolean = true
    var isAgeRestrictedUser: UserAgeStatus = UserAgeStatus.Unknown
    var userGDPRConsentStatus: ConsentStatus = ConsentStatus.Unknown
    private val privacyConfigBuilder = PrivacyConfigBuilder()
    private val adSdkInitConfigList = mutableListOf<Any>()

    fun privacyConfig(block: PrivacyConfigBuilder.() -> Unit) {
        privacyConfigBuilder.block()
    }

    fun addAdSdkInitConfig(config: Any) {
        adSdkInitConfigList += config
    }

    fun build(): PlatformConfig = PlatformConfig(
        userAge = userAge,
        isAdult = isAdult,
        isPersonalizedAdvertisingOn = isPersonalizedAdvertisingOn,
        isAgeRestrictedUser = isAgeRestrictedUser,
        userGDPRConsentStatus = userGDPRConsentStatus,
        privacyConfig = privacyConfigBuilder.build(),
        adSdkInitConfigList = adSdkInitConfigList.toList(),
    )
}
