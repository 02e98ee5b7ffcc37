/*
 * Holds one immutable snapshot of the user's age, consent status, privacy settings and SDK init
 * list, with value equality written by hand. hashCode, equals and toString all cover the same
 * seven constructor properties, including the private adSdkInitConfigList, so two instances built
 * from equal inputs compare equal and hash alike.
 */
package com.yy.myuko.feature.advertising.config

import com.yy.myuko.feature.advertising.status.ConsentStatus
import com.yy.myuko.feature.advertising.status.UserAgeStatus

/**
 * 广告 SDK 全局配置。
 */
class PlatformConfig(
    /** 用户年龄 */
    val userAge: Int,
    /** 是否为成年用户 */
    val isAdult: Boolean,
    /** 用户是否同意接收个性化广告 */
    val isPersonalizedAdvertisingOn: Boolean,
    /** 用户是否为被年龄限制的用户 */
    val isAgeRestrictedUser: UserAgeStatus,
    /** 用户是否同意欧盟 GDPR 用户隐私广告 */
    val userGDPRConsentStatus: ConsentStatus,
    /** 统一隐私配置信息 */
    val privacyConfig: PrivacyConfig,

    /** 广告 SDK 初始化配置列表 */
    private val adSdkInitConfigList: List<Any>,


    ) {
    /**
     * Folds each field in declaration order with multiplier 31, and Int overflow wraps silently;
     * for example userAge 30 then isAdult true gives 31*30+1231 = 2161, since Boolean.hashCode is
     * 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int {
        var result = userAge.hashCode()
        result = 31 * result + isAdult.hashCode()
        result = 31 * result + isPersonalizedAdvertisingOn.hashCode()
        result = 31 * result + isAgeRestrictedUser.hashCode()
        result = 31 * result + userGDPRConsentStatus.hashCode()
        result = 31 * result + privacyConfig.hashCode()
        result = 31 * result + adSdkInitConfigList.hashCode()
        return result
    }

    override fun toString(): String {
        return "PlatformConfig(userAge=$userAge, isAdult=$isAdult, isPersonalizedAdvertisingOn=$isPersonalizedAdvertisingOn, isAgeRestrictedUser=$isAgeRestrictedUser, userGDPRConsentStatus=$userGDPRConsentStatus, privacyConfig=$privacyConfig, adSdkInitConfigList=$adSdkInitConfigList)"
    }

    /**
     * Stops at the first field that differs, checking the same fields hashCode combines, so equal
     * objects always get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PlatformConfig) return false

        if (userAge != other.userAge) return false
        if (isAdult != other.isAdult) return false
        if (isPersonalizedAdvertisingOn != other.isPersonalizedAdvertisingOn) return false
        if (isAgeRestrictedUser != other.isAgeRestrictedUser) return false
        if (userGDPRConsentStatus != other.userGDPRConsentStatus) return false
        if (privacyConfig != other.privacyConfig) return false
        // List equality compares elements pairwise in order, so this result depends on each
        // element's own equals.
        if (adSdkInitConfigList != other.adSdkInitConfigList) return false

        return true
    }

}
