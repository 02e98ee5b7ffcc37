package com.yy.myuko.shared.presentation.res.icon

/**
 * The app's icon set. Each icon file in this package (and under `dynamic`) adds its icon to this
 * object as an extension: `AppIcons.Xxx` for a fixed [androidx.compose.ui.graphics.vector.ImageVector],
 * `AppIcons.Xxx(colors…)` for one drawn in given colours.
 */
object AppIcons
