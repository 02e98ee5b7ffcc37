package com.yy.myuko.shared.data.auth.local

import android.content.Context
import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.auth.RememberedCredentialStore

/** The remembered-credential store of this device, in the app's private Settings. */
@Suppress("UNUSED_PARAMETER")
fun createRememberedCredentialStore(context: Context, settingsFactory: Settings.Factory): RememberedCredentialStore =
    RememberedCredentialSettings(settingsFactory.create(RememberedCredentialSettings.SETTINGS_NAME))
