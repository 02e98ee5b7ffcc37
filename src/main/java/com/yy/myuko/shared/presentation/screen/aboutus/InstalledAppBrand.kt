package com.yy.myuko.shared.presentation.screen.aboutus

import androidx.compose.ui.graphics.ImageBitmap

/** The installed package's label and icon; a field is null when it could not be read. */
data class InstalledAppBrand(
    val appName: String?,
    val applicationIcon: ImageBitmap?,
) {
    /** The names the about screen reads. */
    val name: String? get() = appName
    val icon: ImageBitmap? get() = applicationIcon

    companion object {
        /** Nothing read yet. */
        val EMPTY: InstalledAppBrand = InstalledAppBrand(null, null)
    }
}
