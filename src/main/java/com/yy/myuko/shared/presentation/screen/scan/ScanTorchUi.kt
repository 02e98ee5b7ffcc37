package com.yy.myuko.shared.presentation.screen.scan

/** The torch button of the viewfinder: whether the torch is lit, and what a tap does. */
data class ScanTorchUi(
    val on: Boolean,
    val onToggle: () -> Unit,
)
