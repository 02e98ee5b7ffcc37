package com.yy.myuko.business.base.data

import co.touchlab.kermit.Logger
import io.ktor.client.HttpClient

/**
 * 业务 API 的基类：持有 [HttpClient]，并提供以子类名为 tag 的日志。
 */
abstract class ApiClient(protected val httpClient: HttpClient) {
    protected val logger: Logger = Logger.withTag(this::class.simpleName ?: "ApiClient")
}
