/*
 * Applying this lambda passes multiplatformSettingsAutoConfiguration to autoConfigurations on the
 * KoinBootDSL receiver, and registers nothing else.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.multiplatformsettings.multiplatformSettingsAutoConfiguration

internal val MultiplatformSettingsBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(multiplatformSettingsAutoConfiguration) }
