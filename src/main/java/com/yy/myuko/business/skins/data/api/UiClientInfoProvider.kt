package com.yy.myuko.business.skins.data.api

/** Gives the [UiClientInfo] of this client at the moment of the call. */
fun interface UiClientInfoProvider {
    fun current(): UiClientInfo
}

/** The provider's current info; null without a provider or when it fails. */
fun currentOrNull(provider: UiClientInfoProvider?): UiClientInfo? =
    provider?.let { runCatching { it.current() }.getOrNull() }

@JvmName("currentOrNullOf")
fun UiClientInfoProvider?.currentOrNull(): UiClientInfo? = currentOrNull(this)

/** A failed `ui.config`/`ui.version` call or a skin the server doesn't list. */
class SkinsRemoteException(message: String) : Exception(message)
