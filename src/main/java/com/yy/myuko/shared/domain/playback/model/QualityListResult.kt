/*
 * Carries the result of a quality-list lookup: the available qualities, an exchange token with its
 * expiry, and client-side parsing scripts plus injected HTTP entries with their own expiry.
 */
package com.yy.myuko.shared.domain.playback.model

data class QualityListResult(
    val qualities: List<VideoQuality>,
    val exchangeToken: String,
    val expiresAt: Long,
    val isClientParse: Boolean,
    val luaScript: String?,
    val originalUrl: String?,
    val playMode: String?,
    val clientScript: String?,
    val injectedHttp: List<InjectedHttp>,
    val injectExpiresIn: Long,
    val fallbackLuaScript: String?,
    val injectFormat: String?,
)
