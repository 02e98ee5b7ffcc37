package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes

/** The type name that an immersive banner node carries in a template. */
val ComponentTypes.homeBannerImmersive: String get() = HomeBannerImmersive.value
