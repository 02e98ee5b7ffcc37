/*
 * Hides sensitive header values in Ktor Logging, and masks sensitive query values in every logged
 * line by wrapping the current logger.
 */
package com.yy.myuko.component.ktor

import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.LoggingConfig

fun LoggingConfig.sanitizeSensitiveHeaders() {
    sanitizeHeader { name -> SensitiveHeaders.isSensitive(name) }
    // 额外对 INFO 级 URL 行中的敏感查询参数值做脱敏（authorization 等敏感头由 sanitizeHeader 处理
    // HEADERS/ALL 级；敏感 query 值在所有级别都会出现在 URL 行，需在输出层脱敏）。
    // 包装既有 logger 而非替换，保留业务侧通过 logger = ... 注入的 Logger 实现
    val delegate = logger
    logger = object : Logger {
        override fun log(message: String) {
            delegate.log(SensitiveQueryParams.mask(message))
        }
    }
}
