/*
 * Pairs each scene with a cooldown policy; when a key is absent, home defaults to PerLaunch and
 * video detail to PerVideo.
 */
package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.Serializable

@Serializable
data class PrivilegeSupplySceneCooldownApiData(
    val home: PrivilegeSupplySceneCooldownPolicyApiData = PrivilegeSupplySceneCooldownPolicyApiData.PerLaunch,
    val videoDetail: PrivilegeSupplySceneCooldownPolicyApiData = PrivilegeSupplySceneCooldownPolicyApiData.PerVideo,
)
