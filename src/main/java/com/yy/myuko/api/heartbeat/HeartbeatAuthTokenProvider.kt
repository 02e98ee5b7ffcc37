package com.yy.myuko.api.heartbeat

/** Gives the heartbeat its `Authorization` value (e.g. `Bearer <token>`), or null to send none. */
interface HeartbeatAuthTokenProvider {
    suspend fun bearer(): String?
}
