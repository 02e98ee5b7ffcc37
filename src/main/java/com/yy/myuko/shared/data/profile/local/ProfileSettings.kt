package com.yy.myuko.shared.data.profile.local

import com.russhwolf.settings.Settings

/** The stored profile snapshot ([PersistedUserProfile] as JSON) in its own Settings file. */
class ProfileSettings(
    settingsFactory: Settings.Factory,
) {
    private val settings: Settings = settingsFactory.create("profile_settings")

    fun readProfileJson(): String? = settings.getStringOrNull(KEY_PROFILE)

    fun saveProfileJson(json: String) {
        settings.putString(KEY_PROFILE, json)
    }

    fun removeProfile() {
        settings.remove(KEY_PROFILE)
    }

    private companion object {
        const val KEY_PROFILE = "user_profile"
    }
}
