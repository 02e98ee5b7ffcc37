package com.yy.myuko.api.secure.bootstrap

import com.russhwolf.settings.Settings

/**
 * Server switch for handing a fetched bootstrap image over to the native core (L7 handoff): off
 * until a client config turns it on. The last value given by [onConfigs] is kept in [settings]
 * (when there is storage) so a cold start uses it before the next config arrives.
 */
class BootstrapHandoffSwitch(private val settings: Settings?) {
    @Volatile
    private var current: Boolean = settings?.getBoolean(KEY_ENABLED, false) ?: false

    fun enabled(): Boolean = current

    /** Reads [CONFIG_KEY] ("true"/"1" turn it on); configs without the key leave the switch as it is. */
    fun onConfigs(configs: Map<String, String>) {
        val raw = configs[CONFIG_KEY] ?: return
        val value = raw.trim().equals("true", ignoreCase = true) || raw.trim() == "1"
        current = value
        runCatching { settings?.putBoolean(KEY_ENABLED, value) }
    }

    companion object {
        const val CONFIG_KEY = "bootstrap.l7Handoff"
        private const val KEY_ENABLED = "enabled"
    }
}
