/*
 * Gives KoinProperties a multiplatformSettings DSL entry that runs the block in a scope rooted at
 * the multiplatform-settings prefix.
 */
package com.yy.myuko.component.multiplatformsettings

import com.yy.myuko.component.koin.KoinProperties

/**
 * Default DeskTop instance, created on first access.
 */
private val _deskTopDefaults by lazy { MultiplatformSettingsProperties.DeskTop() }

// 设置项的 DSL 扩展
public fun KoinProperties.multiplatformSettings(block: MultiplatformSettingsPropertiesScope.() -> Unit) {
    MultiplatformSettingsPropertiesScope(this, "multiplatform-settings").block()
}
