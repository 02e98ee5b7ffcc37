package com.yy.myuko.shared.presentation.screen.main.home.model

/**
 * A module is drawn only when it has films to show: its lazy-list row keys are built from a row's
 * first film, and an empty module would leave only a title above nothing.
 */
val VideoModuleUiModel.isRenderable: Boolean
    get() = films.isNotEmpty()
