// Stand-in for the part of the Garlenex player SDK (com.garlenex.player) that the tree lacks: the SDK's
// remote configuration, written from ConfigManager (merge, verifySignature) and its readers.
package com.garlenex.player.config

import com.garlenex.player.engine.EngineType

data class SdkConfig(
    val antidebugEnabled: Boolean = false,
    /** Whether the SDK sends its own playback status events; the app turns them off and reports itself. */
    val enableStatusEvents: Boolean = true,
    val metricsReportPath: String = "",
    val keyAcquirePath: String = "",
    val cdnDomains: List<String> = emptyList(),
    val deviceBlacklist: List<String> = emptyList(),
    /** Engines the selector may pick; empty (or only AUTO) allows all. */
    val allowedEngines: Set<EngineType> = emptySet(),
    val codecBlacklist: List<CodecBlacklistEntry> = emptyList(),
    val featureFlags: Map<String, Any?> = emptyMap(),
    val honeypotDomains: List<String> = emptyList(),
    val noiseDomains: List<String> = emptyList(),
    val softwareSpeed: Boolean = false,
    /** ABR: bandwidth / bitrate ratio above which a higher variant is taken. */
    val abrUpgradeThreshold: Float = 1.5f,
    /** ABR: ratio below which a lower variant is taken. */
    val abrDowngradeThreshold: Float = 1.1f,
    /** ABR: share of the measured bandwidth a variant may use. */
    val abrSafetyFactor: Float = 0.8f,
    val configVersion: String = "",
    /** HMAC key that remote configs are signed with; none by default, so no remote config verifies. */
    val signingKey: ByteArray? = null,
    /** App id of the control plane; addressing uses it when addressingAppId is blank. */
    val appId: String = "",
    /** Addressing start config (base64) for the native addressing; blank when not configured. */
    val addressingInitConfigB64: String = "",
    val addressingAppId: String = "",
) {
    companion object {
        @JvmStatic
        fun defaults(): SdkConfig = SdkConfig()
    }
}
