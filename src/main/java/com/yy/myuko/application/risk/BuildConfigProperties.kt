package com.yy.myuko.application.risk

import com.yy.myuko.core.platform.MyukoBuildConfig

/** The build-config property map, in the call form that the render-proof identity reads it. */
internal fun MyukoBuildConfig.getProperties(): Map<String, String> = properties
