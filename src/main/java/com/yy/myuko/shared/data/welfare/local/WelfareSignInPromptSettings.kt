/*
 * Persists the sign-in prompts: the automatic sign-in dialog shows once a day per account, and
 * the double-reward hint once ever.
 */
package com.yy.myuko.shared.data.welfare.local

import com.russhwolf.settings.Settings
import com.yy.myuko.shared.domain.welfare.SignInPromptStore
import kotlinx.datetime.LocalDate

class WelfareSignInPromptSettings(factory: Settings.Factory) : SignInPromptStore {
    private val settings: Settings = factory.create("welfareSignInPrompt")

    /** True the first time it is asked for [ownerKey] on [date]; false after that on the same day. */
    override fun claimAutoPrompt(ownerKey: String, date: LocalDate): Boolean = synchronized(this) {
        val key = "v1:autoPrompt:$ownerKey"
        if (settings.getStringOrNull(key) == date.toString()) return false
        settings.putString(key, date.toString())
        true
    }

    override fun hasSeenSignInDoublePrompt(): Boolean = settings.getBoolean(DOUBLE_PROMPT_KEY, false)

    override fun setHasSeenSignInDoublePrompt(seen: Boolean) {
        settings.putBoolean(DOUBLE_PROMPT_KEY, seen)
    }

    private companion object {
        const val DOUBLE_PROMPT_KEY = "v1:signInDoublePromptSeen"
    }
}
