/*
 * The rescue check's answer (POST /api/v1/client/check-update): {code, msg, data}.
 */
package com.yy.myuko.business.hotplug.core.usecase

import kotlinx.serialization.Serializable

/**
 * The package a rescue answer offers. resourceKey defaults to an empty string and downloadMode to
 * null, so an answer that leaves them out still decodes.
 */
@Serializable
data class RescuePatchPackageDto(
    val updatePackageId: String,
    val downloadUrl: String,
    val fileMd5: String,
    val resourceKey: String = "",
    val downloadMode: Int? = null,
)

/**
 * The data part of the answer. hasUpdate is false when the field is missing, and patch stays null
 * when no package is sent.
 */
@Serializable
internal data class RescueDataDto(
    val hasUpdate: Boolean = false,
    val taskId: String? = null,
    val fallbackDepth: Int? = null,
    val updateDesc: String? = null,
    val patch: RescuePatchPackageDto? = null,
)

@Serializable
internal data class RescueApiResponseDto(
    val code: Int = 0,
    val msg: String? = null,
    val data: RescueDataDto? = null,
)

/**
 * Holds the same task fields as RescueDataDto, but patch is non-null, so code holding this needs
 * no null check on the package.
 */
internal data class RescuePatchData(
    val taskId: String?,
    val fallbackDepth: Int?,
    val updateDesc: String?,
    val patch: RescuePatchPackageDto,
)
