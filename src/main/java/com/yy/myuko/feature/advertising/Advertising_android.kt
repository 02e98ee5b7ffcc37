/*
 * Builds the AdPlatform from the caller's block, hooks activity tracking into the Application,
 * pushes user and privacy settings into the WindMill SDK and starts it with the app id. Privacy
 * answers are supplied through a custom controller that reads the platform's config on every call.
 * Init results are forwarded to the platform's callbacks. The platform is returned without waiting
 * for either callback.
 */
package com.yy.myuko.feature.advertising

import android.app.Activity
import android.app.Application
import android.content.Context
import android.location.Location
import com.velrilio.sdk.WMAdConfig
import com.velrilio.sdk.WMCustomController
import com.velrilio.sdk.WindMillAd

public fun advertising(
    context: Context,
    block: AdPlatform.() -> Unit,
): AdPlatform {
    // The block runs before anything else, so appId, debugEnable and config must be set inside it
    // to reach the SDK below.
    val advertising = AdPlatform(context.applicationContext).apply(block)
    context.applicationContext.let { applicationContext ->
        if (applicationContext is Application) {
            ActivityHolder.register(
                application = applicationContext,
                activity = context as? Activity,
            )
        }
    }
    WindMillAd.sharedAds().let { ads ->
        toBidDebugLogger.d {
            "init start, appId=${advertising.appId}, debugEnable=${advertising.debugEnable}, " +
                "personalized=${advertising.config.isPersonalizedAdvertisingOn}, " +
                "canUseLocation=${advertising.config.privacyConfig.canUseLocation}, " +
                "canUsePhoneState=${advertising.config.privacyConfig.canUsePhoneState}, " +
                "canUseAndroidId=${advertising.config.privacyConfig.canUseAndroidId}"
        }
        // These values are set on the shared SDK instance before startWithAppId below. The two
        // consent fields are converted with toWindMillConsentStatus first.
        ads.setUserAge(advertising.config.userAge)
        ads.setAdult(advertising.config.isAdult)
        ads.setPersonalizedAdvertisingOn(advertising.config.isPersonalizedAdvertisingOn)
        ads.setDebugEnable(advertising.debugEnable)
        ads.setIsAgeRestrictedUser(advertising.config.isAgeRestrictedUser.toWindMillConsentStatus())
        ads.setUserGDPRConsentStatus(advertising.config.userGDPRConsentStatus.toWindMillConsentStatus())
        val config =
            WMAdConfig
                .Builder()
                .customController(
                    object : WMCustomController() {
                        override fun getAndroidId(): String? = advertising.config.privacyConfig.androidId

                        override fun getDevImei(): String? = advertising.config.privacyConfig.devImei

                        override fun getDevOaid(): String? = advertising.config.privacyConfig.customOaid

                        override fun getLocation(): Location? {
                            // 配置中的位置不转交给 SDK。
                            advertising.config.privacyConfig.location
                            return null
                        }

                        override fun getMacAddress(): String? = advertising.config.privacyConfig.macAddress

                        override fun isCanUseAndroidId(): Boolean = advertising.config.privacyConfig.canUseAndroidId

                        override fun isCanUseAppList(): Boolean = advertising.config.privacyConfig.canUseAppList

                        override fun isCanUseLocation(): Boolean = advertising.config.privacyConfig.canUseLocation

                        override fun isCanUsePermissionRecordAudio(): Boolean =
                            advertising.config.privacyConfig.canUsePermissionRecordAudio

                        override fun isCanUsePhoneState(): Boolean = advertising.config.privacyConfig.canUsePhoneState

                        override fun isCanUseWifiState(): Boolean = advertising.config.privacyConfig.canUseWifiState

                        override fun isCanUseWriteExternal(): Boolean =
                            advertising.config.privacyConfig.canUseWriteExternal
                    },
                ).build()
        // Runs after the SDK options are built and before startWithAppId.
        AdSourceForceFilter.installIfForced()
        ads.startWithAppId(
            advertising.context,
            advertising.appId,
            config,
            object : WindMillAd.WindMillAdInitListener {
                override fun onInitFailed(
                    code: Int,
                    message: String?,
                ) {
                    toBidDebugLogger.d {
                        "init failed, appId=${advertising.appId}, " +
                            "code=$code, message=${message.orEmpty()}"
                    }
                    // A null SDK message is passed on as an empty string, because the platform
                    // callback takes a non-null String.
                    advertising.onInitFailed(code, message ?: "")
                }

                override fun onInitSuccess() {
                    toBidDebugLogger.d {
                        "init success, appId=${advertising.appId}"
                    }
                    advertising.onInitSuccess()
                }
            },
        )
    }
    // Returned as soon as start has been requested. Success or failure arrives later through
    // onInitSuccess or onInitFailed.
    return advertising
}
