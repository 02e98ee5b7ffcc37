package com.yy.myuko.feature.addressing.model

/** One resolved endpoint of a host group: an address ([ip], else [host]), its [port] and [protocol]. */
data class Endpoint(
    val host: String?,
    val ip: String?,
    val port: Int,
    val protocol: String,
)
