package com.yy.myuko.feature.advertising

/** Holds the active ad-source force policy; null means no source is forced. */
object AdSourceForceHook {
    @Volatile
    private var current: AdSourceForcePolicy? = null

    fun getPolicy(): AdSourceForcePolicy? = current

    fun setPolicy(policy: AdSourceForcePolicy?) {
        current = policy
    }
}
