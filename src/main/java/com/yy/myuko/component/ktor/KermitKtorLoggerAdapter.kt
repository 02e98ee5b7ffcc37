/*
 * Adapts the Ktor client Logging plugin to Kermit, so every line Ktor emits is forwarded to the
 * given Kermit logger.
 */
package com.yy.myuko.component.ktor

import co.touchlab.kermit.Logger

/**
 * Ktor Logging 适配器：将 Ktor Logger 接口桥接到 Kermit Logger
 *
 * Ktor SDK 的 install(Logging) 需要传入 Ktor Logger 接口的实现。
 * 本类将 Ktor 的日志输出桥接到 Kermit Logger，使业务侧可直接传入 Kermit logger：
 *
 *   install(Logging) {
 *       logger = KermitKtorLoggerAdapter(Logger.withTag("http"))
 *   }
 */
class KermitKtorLoggerAdapter(
    private val kermitLogger: Logger = Logger.withTag("Ktor")
) : io.ktor.client.plugins.logging.Logger {

    override fun log(message: String) {
        // Every message is logged at info level, whatever its content.
        kermitLogger.i(message)
    }
}
