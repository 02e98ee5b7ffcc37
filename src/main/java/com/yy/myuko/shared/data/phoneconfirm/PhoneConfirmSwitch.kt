package com.yy.myuko.shared.data.phoneconfirm

import com.yy.myuko.shared.data.config.api.ClientConfigApi

/**
 * The main switch of phone confirmation: remote client config [CONFIG_KEY] ("1" / "true" on, "0" /
 * "false" off). Missing, unreadable or not fetched: off.
 */
class PhoneConfirmSwitch(private val configApi: ClientConfigApi) {
    suspend fun isEnabled(): Boolean =
        when (configApi.resolve().getOrNull()?.configs?.get(CONFIG_KEY)?.trim()?.lowercase()) {
            "1", "true" -> true
            else -> false
        }

    companion object {
        const val CONFIG_KEY = "pc.phoneConfirm"
    }
}
