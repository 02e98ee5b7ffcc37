/*
 * The capability engine's transport and storage: tasks are pulled and results reported through
 * the RDIC ops capability.tasks / capability.report when an invoker is handed in, else as plain
 * HTTP posts of the same JSON to the client's base URL; both replies use the ApiResponse envelope.
 */
package com.yy.myuko.feature.riskcollector.binding

import com.russhwolf.settings.Settings
import com.yy.myuko.api.response.ApiResponse
import com.yy.myuko.business.base.rdic.RdicSessionAuthority
import com.yy.myuko.business.base.rdic.invokeSemantic
import com.yy.myuko.business.base.rdic.invokeSemanticUnit
import com.yy.myuko.business.base.rdic.rdicParamsJson
import com.yy.myuko.component.ktor.addressing.rdic.RdicInvoker
import com.yy.myuko.feature.riskcollector.capability.CapabilityGate
import com.yy.myuko.feature.riskcollector.capability.CapabilityResult
import com.yy.myuko.feature.riskcollector.capability.CapabilityResultReporter
import com.yy.myuko.feature.riskcollector.capability.CapabilityTaskBatch
import com.yy.myuko.feature.riskcollector.capability.CapabilityTaskSource
import com.yy.myuko.feature.riskcollector.capability.CapabilityVersionStore
import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/** 主开关：远端配置 `capability.enabled` 为 "1"/"true" 才开；缺省关（关时一轮零网络）。 */
internal class ConfigCapabilityGate(
    private val configSource: suspend () -> Map<String, String>,
) : CapabilityGate {
    override suspend fun isEnabled(): Boolean =
        when (runCatching { configSource()[KEY_ENABLED] }.getOrNull()?.trim()?.lowercase()) {
            "1", "true" -> true
            else -> false
        }

    companion object {
        const val KEY_ENABLED = "capability.enabled"
    }
}

@Serializable
internal data class CapabilityTasksRequest(val sinceVersion: Long)

@Serializable
internal data class CapabilityReportRequest(val results: List<CapabilityResult>)

/** 拉取任务批次：`capability.tasks`。 */
internal class KtorCapabilityTaskSource(
    private val httpClient: HttpClient,
    private val invoker: RdicInvoker? = null,
    private val authority: RdicSessionAuthority? = null,
) : CapabilityTaskSource {
    override suspend fun fetch(sinceVersion: Long): CapabilityTaskBatch {
        val params = rdicParamsJson.encodeToString(CapabilityTasksRequest.serializer(), CapabilityTasksRequest(sinceVersion))
        if (invoker != null) {
            return invoker.invokeSemantic(OP_TASKS, params, CapabilityTaskBatch.serializer(), authority, true)
                .fold({ throw IllegalStateException("$OP_TASKS failed: $it") }, { it })
        }
        return postEnvelope(httpClient, PATH_TASKS, params, CapabilityTaskBatch.serializer()) ?: CapabilityTaskBatch()
    }

    companion object {
        const val OP_TASKS = "capability.tasks"
        const val PATH_TASKS = "api/v1/app/client/capability/tasks"
    }
}

/** 上报结果：`capability.report`。 */
internal class KtorCapabilityResultReporter(
    private val httpClient: HttpClient,
    private val invoker: RdicInvoker? = null,
    private val authority: RdicSessionAuthority? = null,
) : CapabilityResultReporter {
    override suspend fun report(results: List<CapabilityResult>) {
        val params = rdicParamsJson.encodeToString(CapabilityReportRequest.serializer(), CapabilityReportRequest(results))
        if (invoker != null) {
            invoker.invokeSemanticUnit(OP_REPORT, params, authority, false)
                .onLeft { throw IllegalStateException("$OP_REPORT failed: $it") }
            return
        }
        postEnvelope(httpClient, PATH_REPORT, params, JsonElement.serializer())
    }

    companion object {
        const val OP_REPORT = "capability.report"
        const val PATH_REPORT = "api/v1/app/client/capability/report"
    }
}

/** 以 JSON 提交 [body]，校验 ApiResponse 信封并返回 data；业务失败抛出异常。 */
internal suspend fun <T> postEnvelope(
    httpClient: HttpClient,
    path: String,
    body: String,
    dataSerializer: KSerializer<T>,
): T? {
    val text = httpClient.post(path) {
        contentType(ContentType.Application.Json)
        setBody(body)
    }.bodyAsText()
    val envelope = rdicParamsJson.decodeFromString(ApiResponse.serializer(dataSerializer), text)
    check(envelope.isSuccess) { "$path failed: code=${envelope.code} msg=${envelope.msg}" }
    return envelope.data
}

/** 已执行批次版本，存于 Settings `capability_tasks` 的 `version` 键。 */
internal class SettingsCapabilityVersionStore(factory: Settings.Factory) : CapabilityVersionStore {
    private val settings: Settings = factory.create("capability_tasks")

    override fun lastVersion(): Long = runCatching { settings.getLong(KEY_VERSION, 0L) }.getOrDefault(0L)

    override fun saveVersion(version: Long) {
        settings.putLong(KEY_VERSION, version)
    }

    private companion object {
        const val KEY_VERSION = "version"
    }
}

