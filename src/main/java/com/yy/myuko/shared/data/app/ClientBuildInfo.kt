package com.yy.myuko.shared.data.app

/**
 * Build facts of the running client, filled once at start (ClientBuildInfoReader.install) and read
 * by the UI-config client info, template resolution and crash reports. Until filled, the values
 * say "unknown": version 0, no patch loaded, no base capability.
 */
object ClientBuildInfo {
    /** The installed package's version code; 0 until read. */
    @Volatile
    var versionCode: Long = 0L

    /** The Tinker patch version loaded in this process; null when none is loaded. */
    @Volatile
    var loadedPatchVersion: String? = null

    /** Capability level of the base package, sent with template requests. */
    @Volatile
    var baseCapability: Int = 0
}
