package com.yy.myuko.shared.presentation.screen.main.home

/** The component types the home template decoder knows, sorted; the list of [HomeTemplateComponentTypes]. */
val homeTemplateComponentTypes: List<String> get() = HomeTemplateComponentTypes
