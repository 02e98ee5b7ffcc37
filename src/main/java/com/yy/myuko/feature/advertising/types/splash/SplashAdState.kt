package com.yy.myuko.feature.advertising.types.splash

/** One splash ad. */
interface SplashAdState {
    fun isReady(): Boolean

    fun destroy()
}
