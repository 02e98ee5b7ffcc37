package com.yy.myuko.feature.addressing.model

/** What the client tells the addressing service about itself; null fields are not sent. */
data class ClientAttributes(
    val platform: String? = null,
    val osVersion: String? = null,
    val version: String? = null,
    val channel: String? = null,
    val deviceId: String? = null,
)
