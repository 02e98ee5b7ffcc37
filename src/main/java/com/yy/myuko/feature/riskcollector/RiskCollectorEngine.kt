/*
 * Runs one risk collection cycle. The script runner gathers signals, the signal provider adds the
 * secure environment, and a fresh nonce and a digest are attached before the reporter sends the
 * body. Failures become a RiskCycleResult instead of propagating. RiskHotUpdater and
 * RiskScriptStore keep the script that the cycle is given. refresh replaces the script only when
 * the global version is newer, and the store is shared between the threads that update and read
 * it.
 */
package com.yy.myuko.feature.riskcollector

import com.yy.myuko.feature.riskcollector.fourlink.FourLinkSecureEnv
import com.yy.myuko.feature.riskcollector.fourlink.FourLinkWireBody
import java.security.MessageDigest
import java.util.concurrent.CancellationException

/** 服务端对一次上报的判定。 */
enum class RiskAction { ALLOW, CHALLENGE, DENY }

/** 上报的回包：判定与可选的挑战令牌。 */
data class RiskReportResponse(
    val action: RiskAction = RiskAction.ALLOW,
    val challenge: String? = null,
)

/** 一轮采集的结果：无脚本时 [scriptVersion] 为 null；出错时 [error] 非空。 */
data class RiskCycleResult(
    val scriptVersion: Long?,
    val signalCount: Int,
    val response: RiskReportResponse?,
    val error: Throwable? = null,
) {
    /**
     * A null response, a null challenge and an empty challenge all count as no challenge.
     */
    val hasChallenge: Boolean get() = !response?.challenge.isNullOrEmpty()
}

/** 安全环境信号（上报体的 secureEnv）。 */
fun interface RiskSignalProvider {
    fun secureEnv(): FourLinkSecureEnv
}

/** 上报采集结果。 */
fun interface RiskReporter {
    suspend fun report(body: FourLinkWireBody): RiskReportResponse
}

/**
 * 一轮采集：执行脚本 → 取安全环境 → 组装上报体（带 nonce 与完整性摘要）→ 上报。
 * 任何异常（取消除外）都收进结果，不向外抛。
 */
class DefaultRiskCollectorEngine(
    private val runner: RiskScriptRunner,
    private val signals: RiskSignalProvider,
    private val reporter: RiskReporter,
    private val nowMillis: () -> Long,
    private val nonce: NonceSource,
    private val source: String = "dynscript",
) {
    /**
     * The steps run in a fixed order: collect, then secureEnv, then nonce. A runner failure
     * therefore consumes no nonce, and the clock is read once, for the digest.
     */
    suspend fun runCycle(script: RiskScript, context: RiskCollectContext): RiskCycleResult = try {
        val collected = runner.collect(script, context)
        val env = signals.secureEnv()
        val n = nonce.next()
        val body = FourLinkWireBody(
            nonce = n,
            riskVersion = script.version,
            collected = collected,
            secureEnv = env,
            source = source,
            reportSig = reportDigest(n, script.version, collected, env, source, nowMillis()),
        )
        // signalCount is the number of collected entries.
        RiskCycleResult(script.version, collected.size, reporter.report(body))
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        // A failure keeps the script version, reports zero signals and has no response.
        RiskCycleResult(script.version, 0, null, t)
    }

    companion object {
        /** 上报体的完整性摘要：各字段按行拼接（collected 按 key 排序）后取 SHA-256 hex，带时间戳。 */
        fun reportDigest(
            nonce: String,
            version: Long,
            collected: Map<String, String>,
            env: FourLinkSecureEnv,
            source: String,
            atMillis: Long,
        ): String {
            // For example, nonce "n", version 3, source "dynscript" and collected {b=2, a=1} give
            // the text "n\n3\ndynscript\n<env>\na=1\nb=2\n". <env> is the env's toString.
            val text = buildString {
                append(nonce).append('\n').append(version).append('\n').append(source).append('\n')
                append(env).append('\n')
                collected.entries.sortedBy { it.key }.forEach { append(it.key).append('=').append(it.value).append('\n') }
            }
            // Each digest byte is formatted as two lowercase hex digits.
            val hex = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
                .joinToString("") { "%02x".format(it) }
            // atMillis is not part of the hashed text. It is only prefixed, as "<millis>.<hex>".
            return "$atMillis.$hex"
        }
    }
}

/** 当前生效的脚本。 */
class RiskScriptStore {
    @Volatile
    private var script: RiskScript? = null

    fun current(): RiskScript? = script

    fun update(next: RiskScript) {
        script = next
    }
}

/** 取得某全局版本下的脚本（验签通过的）；取不到返回 null。 */
fun interface RiskScriptLoader {
    suspend fun load(globalVersion: Long): RiskScript?
}

/** 热更新：全局版本变化时经 [loader] 取新脚本放入 [store]；返回 store 是否有可用脚本。 */
class RiskHotUpdater(
    private val store: RiskScriptStore,
    private val loader: RiskScriptLoader,
) {
    suspend fun refresh(globalVersion: Long): Boolean {
        val current = store.current()
        // A script is loaded only when there is none or its version is older. A store at an equal
        // or newer version is left alone.
        if (current == null || current.version < globalVersion) {
            // If load returns null, any existing script stays in place.
            loader.load(globalVersion)?.let { store.update(it) }
        }
        // Returns true whenever some script is stored, even an older one kept after a failed load.
        return store.current() != null
    }
}
