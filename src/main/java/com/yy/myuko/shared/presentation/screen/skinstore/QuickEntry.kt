/*
 * File-private value pairing an icon string and label with a target tab index.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

private data class QuickEntry(
    val icon: String,
    val label: String,
    val targetTab: Int,
)
