/*
 * Local store of the membership data layer: the catalog JSON, the membership snapshot JSON and the
 * catalog version whose icons were last prefetched.
 */
package com.yy.myuko.shared.data.membership.local

import com.russhwolf.settings.Settings

class MembershipSettings(factory: Settings.Factory) {
    private val settings: Settings = factory.create("membership")

    fun readCatalogJson(): String? = settings.getStringOrNull(CATALOG_KEY)

    fun saveCatalogJson(json: String) = settings.putString(CATALOG_KEY, json)

    fun readMembershipJson(): String? = settings.getStringOrNull(MEMBERSHIP_KEY)

    fun saveMembershipJson(json: String) = settings.putString(MEMBERSHIP_KEY, json)

    fun removeMembership() = settings.remove(MEMBERSHIP_KEY)

    fun readPrefetchedIconVersion(): Int? = settings.getIntOrNull(ICON_VERSION_KEY)

    fun savePrefetchedIconVersion(version: Int) = settings.putInt(ICON_VERSION_KEY, version)

    private companion object {
        const val CATALOG_KEY = "v1:catalog"
        const val MEMBERSHIP_KEY = "v1:membership"
        const val ICON_VERSION_KEY = "v1:iconVersion"
    }
}
