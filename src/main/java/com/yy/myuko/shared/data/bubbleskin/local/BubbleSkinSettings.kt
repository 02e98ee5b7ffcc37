/*
 * Keeps the last fetched bubble-skin catalog JSON for the next cold start.
 */
package com.yy.myuko.shared.data.bubbleskin.local

import com.russhwolf.settings.Settings

class BubbleSkinSettings(factory: Settings.Factory) {
    private val settings: Settings = factory.create("bubbleSkin")

    fun readCatalogJson(): String? = settings.getStringOrNull(CATALOG_KEY)

    fun saveCatalogJson(json: String) = settings.putString(CATALOG_KEY, json)

    private companion object {
        const val CATALOG_KEY = "v1:catalog"
    }
}
