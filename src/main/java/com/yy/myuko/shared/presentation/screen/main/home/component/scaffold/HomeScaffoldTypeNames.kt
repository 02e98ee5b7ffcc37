package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes

/** The type name that the home scaffold node carries in a template. */
val ComponentTypes.homeScaffold: String get() = HomeScaffold.value
