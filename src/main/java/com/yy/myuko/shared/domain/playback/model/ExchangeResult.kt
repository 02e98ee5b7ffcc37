/*
 * Models the four possible outcomes of a playback exchange: callers match on the subtype to play a
 * server-given URL or playlist directly, or to run a client script that resolves the address.
 */
package com.yy.myuko.shared.domain.playback.model

/**
 * Because the class is sealed, a when over ExchangeResult can cover ServerResolved, ClientParse,
 * ClientInject and ServerPlaylistResolved without an else branch.
 */
sealed class ExchangeResult {
    /** 服务端直接返回可播放地址。 */
    data class ServerResolved(
        val playUrl: String,
        val quality: String,
        val expiresIn: Long,
    ) : ExchangeResult()

    /** 服务端只返回 Lua 脚本，由客户端执行解析。 */
    data class ClientParse(
        val luaScript: String,
        val originalUrl: String,
        val quality: String,
    ) : ExchangeResult()

    /**
     * inject 模式：客户端脚本 + 注入的 HTTP 响应列表（injectedHttp），
     * 另附备用的 fallbackLuaScript。
     */
    data class ClientInject(
        val clientScript: String,
        val originalUrl: String,
        val injectedHttp: List<InjectedHttp>,
        val expiresIn: Long,
        val fallbackLuaScript: String,
        val quality: String,
        // 媒体格式，可为 null
        val format: String?,
    ) : ExchangeResult()

    /** 服务端解析完成，返回播放列表地址 [playlistUrl]。 */
    data class ServerPlaylistResolved(
        val playlistUrl: String,
        val quality: String,
        val expiresIn: Long,
        val isTrial: Boolean,
    ) : ExchangeResult()
}
