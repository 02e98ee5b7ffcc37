/*
 * Holds what an app supplies when starting advertising, with the configuration produced by a
 * builder DSL and exposed as a read-only snapshot.
 */
package com.yy.myuko.feature.advertising

import android.content.Context
import com.yy.myuko.feature.advertising.builder.PlatformConfigBuilder
import com.yy.myuko.feature.advertising.config.PlatformConfig

public class AdPlatform(
    public val context: Context,
) {
    private val configBuilder: PlatformConfigBuilder = PlatformConfigBuilder()
    public var config: PlatformConfig = configBuilder.build()
        private set

    /** 是否开启广告 SDK 的调试模式。 */
    public var debugEnable: Boolean = false
    public var appId: String = ""

    public var onInitSuccess: () -> Unit = {}
    public var onInitFailed: (Int, String) -> Unit = { _, _ -> }

    /**
     * The same builder is kept across calls, so each block adds to the earlier settings and config
     * is rebuilt from the combined state.
     */
    public fun config(block: PlatformConfigBuilder.() -> Unit) {
        configBuilder.block()
        config = configBuilder.build()
    }
}
