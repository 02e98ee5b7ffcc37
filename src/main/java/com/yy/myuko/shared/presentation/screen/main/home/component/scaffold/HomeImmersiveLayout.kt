/*
 * Holds the immutable rule that decides which home categories get immersive layout.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.runtime.Immutable

/**
 * Decides per category whether the home content is laid out immersively.
 * Categories listed in [contentKeys] follow [immersiveContentKeys]; all others use [defaultImmersive].
 */
@Immutable
public data class HomeImmersiveLayout(
    private val contentKeys: Set<String>,
    private val immersiveContentKeys: Set<String>,
    private val defaultImmersive: Boolean
) {
    /**
     * True when any category could be immersive.
     */
    public val enabled: Boolean get() = defaultImmersive || immersiveContentKeys.isNotEmpty()

    public fun isImmersive(categoryId: String): Boolean {
        // Example: contentKeys {a, b}, immersive {a}, default true gives a true, b false, c true.
        if (contentKeys.contains(categoryId)) return categoryId in immersiveContentKeys
        return defaultImmersive
    }

    public companion object {
        public val None: HomeImmersiveLayout = HomeImmersiveLayout(emptySet(), emptySet(), false)
    }
}
