package com.yy.myuko.shared.data.welfare.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** How often the privilege-supply popup may show again in one scene. */
@Serializable
enum class PrivilegeSupplySceneCooldownPolicyApiData {
    @SerialName("per_launch")
    PerLaunch,

    @SerialName("per_video")
    PerVideo,
}
