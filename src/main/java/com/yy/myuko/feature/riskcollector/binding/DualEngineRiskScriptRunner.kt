package com.yy.myuko.feature.riskcollector.binding

import com.yy.myuko.feature.riskcollector.RiskCollectContext
import com.yy.myuko.feature.riskcollector.RiskScript
import com.yy.myuko.feature.riskcollector.RiskScriptRunner

/**
 * 双引擎采集：先用 JS 采集，再用 SO 采集，两侧结果做交叉比对。
 * 两侧都成功时以 SO 结果为准，并在 `_xcheck` / `_xcheck_diff` 中附上比对结论。
 */
class DualEngineRiskScriptRunner(
    private val js: RiskScriptRunner,
    private val soStrict: suspend (RiskScript, RiskCollectContext) -> Map<String, String>?,
) : RiskScriptRunner {
    override suspend fun collect(script: RiskScript, context: RiskCollectContext): Map<String, String> {
        // Both engines always run, one after the other; a JS failure does not stop the SO pass.
        val jsResult = runCatching { js.collect(script, context) }
        val fields = jsResult.getOrNull()
        val soResult = runCatching { soStrict(script, context) }
        val soFields = soResult.getOrNull()
        return when {
            // 两侧皆失败 → 抛出 JS 侧原异常
            soFields == null && fields == null -> jsResult.getOrThrow()
            // SO 侧失败 → 使用 JS 结果
            soFields == null -> fields!! + (CROSS_CHECK to CROSS_CHECK_SO_UNAVAILABLE)
            fields == null -> soFields + (CROSS_CHECK to CROSS_CHECK_JS_FAILED)
            else -> {
                // Union of keys: a key on one side only counts as a difference unless the present
                // value is volatile. E.g. JS {a=1,b=2} and SO {a=1,c=3} give "b,c".
                val diff = (fields.keys + soFields.keys)
                    .asSequence()
                    // 易变值不参与差分
                    .filterNot { isVolatile(fields[it]) || isVolatile(soFields[it]) }
                    .filter { fields[it] != soFields[it] }
                    .sorted()
                    .toList()
                if (diff.isEmpty()) {
                    soFields + (CROSS_CHECK to CROSS_CHECK_OK)
                } else {
                    // 以 SO 结果为准，附上不一致的字段名
                    soFields + (CROSS_CHECK to CROSS_CHECK_MISMATCH) +
                        (CROSS_CHECK_DIFF to diff.joinToString(",").take(CROSS_CHECK_DIFF_MAX))
                }
            }
        }
    }

    /**
     * Trimming applies only to the prefix checks; the 64 limit counts untrimmed length. Null is
     * never volatile.
     */
    private fun isVolatile(value: String?): Boolean =
        value != null && (
            value.trim().startsWith("[") || // 数组形态的值
                value.trim().startsWith("{") || // 对象形态的值
                value.length > 64 // 过长的值
            )

    private companion object {
        const val CROSS_CHECK = "_xcheck"
        const val CROSS_CHECK_OK = "ok"
        const val CROSS_CHECK_MISMATCH = "mismatch"
        const val CROSS_CHECK_JS_FAILED = "js_failed"
        const val CROSS_CHECK_SO_UNAVAILABLE = "so_unavailable"
        const val CROSS_CHECK_DIFF = "_xcheck_diff"
        const val CROSS_CHECK_DIFF_MAX = 200
    }
}
