package com.yy.myuko.business.skins.data.models

/** One downloadable image of a skin, by slot. */
sealed class SkinsAsset {
    abstract val url: String

    /** An optional asset may fail to load without making the skin unusable. */
    open val isOptional: Boolean get() = false

    data class HomeBackground(override val url: String) : SkinsAsset()
    data class BottomBarBackground(override val url: String) : SkinsAsset()

    /** [itemId] ends in "_selected" for the selected-state icon. */
    data class NavigationIcon(
        val itemId: String,
        override val url: String,
        override val isOptional: Boolean = false,
    ) : SkinsAsset()

    data class PlayerLoadingIcon(override val url: String) : SkinsAsset()
    data class PlayerProgressThumb(override val url: String) : SkinsAsset()
    data class MeBackground(override val url: String) : SkinsAsset()
    data class SecondaryPageBackground(override val url: String) : SkinsAsset()
    data class TaskBackground(override val url: String) : SkinsAsset()
    data class TaskDecorativeImages(override val url: String) : SkinsAsset() {
        override val isOptional: Boolean get() = true
    }
}
