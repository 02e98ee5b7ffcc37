/*
 * Builds the version-check request from this install: device id, app version, loaded patch
 * version, channel and this build's patch resource key.
 */
package com.yy.myuko.business.hotplug.core

import android.content.Context
import android.provider.Settings
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.util.getAppChannel
import com.yy.myuko.business.hotplug.util.getHotplugVersion
import com.yy.myuko.feature.zhuquedownload.GarlenexClient

suspend fun buildPatchCheckRequest(context: Context, resourceKey: String): PatchCheckRequest {
    val versionName = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName
    }.getOrNull().orEmpty()
    val deviceId = runCatching {
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }.getOrNull().orEmpty()
    return PatchCheckRequest(
        deviceId = deviceId,
        baseVersion = versionName,
        patchVersion = getHotplugVersion(context),
        patchResourceKey = resourceKey,
        channel = getAppChannel(context),
    )
}

/** [buildPatchCheckRequest] as a function object (the coordinator's default). */
class DefaultCheckRequestBuilder : suspend (Context, String) -> PatchCheckRequest {
    override suspend fun invoke(context: Context, resourceKey: String): PatchCheckRequest =
        buildPatchCheckRequest(context, resourceKey)
}

/** The download client of hotplug packages. */
internal fun createDefaultGarlenexClient(): GarlenexClient = GarlenexClient()
