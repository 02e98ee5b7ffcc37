/*
 * Turns the privilege-supply task config (vip.taskConfig for "privilege_supply") into the domain
 * config: the popup settings come from the task's extendConfig JSON, the reward minutes from the
 * task's membership-time reward.
 */
@file:JvmName("PrivilegeSupplyMapperKt")

package com.yy.myuko.shared.data.welfare.mapper

import com.yy.myuko.shared.data.welfare.model.PrivilegeSupplyExtendApiData
import com.yy.myuko.shared.data.welfare.model.PrivilegeSupplySceneCooldownPolicyApiData
import com.yy.myuko.shared.data.welfare.model.TaskConfigApiData
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplySceneCooldownConfig
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplySceneCooldownPolicy
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder

/**
 * These settings make extendConfig decoding forgiving: unknown keys are skipped, loosely formatted
 * input is accepted, and unknown enum values or nulls for non-null fields fall back to the
 * property default instead of failing the decode.
 */
fun configureJson(builder: JsonBuilder) {
    builder.ignoreUnknownKeys = true
    builder.isLenient = true
    builder.coerceInputValues = true
}

/**
 * Built once and reused for every extendConfig decode.
 */
private val extendConfigJson = Json { configureJson(this) }

/**
 * The when lists every wire policy with no else branch, so adding an enum constant will not
 * compile until it is mapped here.
 */
private fun PrivilegeSupplySceneCooldownPolicyApiData.toDomain(): PrivilegeSupplySceneCooldownPolicy = when (this) {
    PrivilegeSupplySceneCooldownPolicyApiData.PerLaunch -> PrivilegeSupplySceneCooldownPolicy.PerLaunch
    PrivilegeSupplySceneCooldownPolicyApiData.PerVideo -> PrivilegeSupplySceneCooldownPolicy.PerVideo
}

/** A config that is missing, off, unreadable or without membership minutes is DISABLED. */
internal fun TaskConfigApiData.toPrivilegeSupplyConfig(): PrivilegeSupplyConfig {
    // Only status 1 counts as on; a task that was not found, or any other status, gives DISABLED.
    if (!found || status != 1) return PrivilegeSupplyConfig.DISABLED
    // A blank extendConfig and JSON that fails to decode both become null, and the elvis then
    // returns DISABLED instead of throwing.
    val extend = extendConfig.takeIf { it.isNotBlank() }?.let {
        runCatching { extendConfigJson.decodeFromString(PrivilegeSupplyExtendApiData.serializer(), it) }.getOrNull()
    } ?: return PrivilegeSupplyConfig.DISABLED
    // rewardAmount counts only for a membership-time reward type; a coin reward of 500, for
    // example, gives 0 minutes and so DISABLED on the next line.
    val minutes = if (TaskRewardType.fromValue(rewardType).isMembershipTime) rewardAmount else 0L
    if (!extend.popupEnabled || minutes <= 0L) return PrivilegeSupplyConfig.DISABLED
    return PrivilegeSupplyConfig(
        enabled = true,
        effectivePages = extend.effectivePages,
        popupDailyCap = extend.popupDailyCap,
        dismissCooldownHours = extend.dismissCooldownHours,
        rewardDurationMinutes = minutes,
        rewardLevelName = rewardLevelName.takeIf { it.isNotBlank() },
        sceneCooldown = PrivilegeSupplySceneCooldownConfig(
            home = extend.sceneCooldown.home.toDomain(),
            videoDetail = extend.sceneCooldown.videoDetail.toDomain(),
        ),
    )
}
