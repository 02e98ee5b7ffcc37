package com.yy.myuko.shared.domain.welfare.model

/** How often the privilege-supply prompt may show in a scene. */
enum class PrivilegeSupplySceneCooldownPolicy {
    /** Once per app launch. */
    PerLaunch,

    /** Once per video. */
    PerVideo,
}

/** The cooldown policy of each scene. */
data class PrivilegeSupplySceneCooldownConfig(
    val home: PrivilegeSupplySceneCooldownPolicy = PrivilegeSupplySceneCooldownPolicy.PerLaunch,
    val videoDetail: PrivilegeSupplySceneCooldownPolicy = PrivilegeSupplySceneCooldownPolicy.PerVideo,
) {
    companion object {
        /** The policy before scenes could be configured: per launch at home, per video in detail. */
        val LEGACY = PrivilegeSupplySceneCooldownConfig()
    }
}
