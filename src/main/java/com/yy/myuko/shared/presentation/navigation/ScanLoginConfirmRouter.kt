package com.yy.myuko.shared.presentation.navigation

import com.yy.myuko.core.ui.navigation.NavRouter
import kotlinx.serialization.Serializable

/**
 * Confirms a PC login scanned as [scanCode]; the PC's login info travels flat
 * (see NavigateToScanLoginConfirm and AppNavGraphLoginConfirmEntry).
 */
@Serializable
data class ScanLoginConfirmRouter(
    val scanCode: String,
    val pcDeviceName: String? = null,
    val platform: String? = null,
    val ipRegion: String? = null,
    val createdAt: String? = null,
) : NavRouter
