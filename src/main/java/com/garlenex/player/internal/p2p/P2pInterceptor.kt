package com.garlenex.player.internal.p2p

import okhttp3.Interceptor
import okhttp3.Response

/** Tracker calls expect JSON back: asks for it unless the request already names a type. */
class P2pInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header("Accept") != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("Accept", "application/json").build())
    }
}
