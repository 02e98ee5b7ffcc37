package com.yy.myuko.business.skins.data.models

/** The mode a skin is made for. */
enum class SkinsDarkMode(val value: String) {
    Light("light"),
    Dark("dark");

    companion object {
        /** Only "dark" reads as [Dark]; anything else, null included, reads as [Light]. */
        fun fromString(value: String?): SkinsDarkMode = if (value == Dark.value) Dark else Light
    }
}
