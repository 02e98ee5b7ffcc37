package com.yy.myuko.shared.data.advertising

import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresence
import com.yy.myuko.feature.ad.adapter.advertising.AdPagePresenceProbe
import com.yy.myuko.feature.ad.facade.AdClient

/** Creates the process's AdClient. */
fun interface AdClientFactory {
    fun create(): AdClient
}

/** An AdClient created through [AdClientOwner]; it stops serving once its owner shuts down. */
class OwnedAdClient internal constructor(
    private val delegate: AdClient,
    private val owner: AdClientOwner,
) : AdClient by delegate {
    val isShutdown: Boolean get() = owner.isShutdown
}

/** Owns the one AdClient of the process and marks it shut down when Koin closes. */
class AdClientOwner {
    @Volatile
    var isShutdown: Boolean = false
        private set

    private var owned: OwnedAdClient? = null

    @Synchronized
    fun create(factory: AdClientFactory): OwnedAdClient {
        check(!isShutdown) { "AdClientOwner is shut down" }
        return owned ?: OwnedAdClient(factory.create(), this).also { owned = it }
    }

    @Synchronized
    fun requestShutdown() {
        isShutdown = true
        owned = null
    }
}

/** A probe resolved on every read, so one registered later is still found. */
internal class DeferredAdPagePresenceProbe(
    private val resolve: () -> AdPagePresenceProbe?,
) : AdPagePresenceProbe {
    override fun current(): AdPagePresence = resolve()?.current() ?: AdPagePresence.Indeterminate

    override fun sourceName(): String? = resolve()?.sourceName()
}
