/*
 * Maps the domain check and report requests to the serializable DTOs sent to the service,
 * flattening enums into plain values.
 */
package com.yy.myuko.business.hotplug.mapper

import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchCheckRequestDto
import com.yy.myuko.business.hotplug.model.PatchReportRequest
import com.yy.myuko.business.hotplug.model.PatchReportRequestDto

/**
 * Arguments are positional: patchResourceKey fills the DTO's resourceKey, which is serialized
 * under "resourceKey".
 */
fun PatchCheckRequest.toDto(): PatchCheckRequestDto =
    PatchCheckRequestDto(deviceId, baseVersion, patchVersion, patchResourceKey, channel, platform)

/**
 * eventType is sent as the enum name, so InstallFail becomes "InstallFail", and errorCode as its
 * number, so Md5Mismatch becomes 1003. A null error code stays null.
 */
fun PatchReportRequest.toDto(): PatchReportRequestDto =
    PatchReportRequestDto(
        taskId = taskId,
        eventType = eventType.name,
        deviceId = deviceId,
        appVersion = appVersion,
        bundleVersion = bundleVersion,
        errorCode = errorCode?.code,
        errorMessage = errorMessage,
        progress = progress,
        extras = extras,
        reportId = reportId,
        timestamp = timestamp,
    )
