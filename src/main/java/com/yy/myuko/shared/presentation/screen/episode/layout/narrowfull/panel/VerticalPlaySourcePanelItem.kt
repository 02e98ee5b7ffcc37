/*
 * Describes one play source choice by its player code and display title.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel

data class VerticalPlaySourcePanelItem(
    val playerCode: String,
    val title: String
)
