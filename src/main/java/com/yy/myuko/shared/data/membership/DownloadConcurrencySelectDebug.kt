/*
 * Decides whether the repository's select should skip the network and return a simulated success,
 * HTTP 4203 rejection or timeout. current reads the property through resolve, which turns read
 * failures into null, and parse maps trimmed, lowercased text to a Forced value.
 */
package com.yy.myuko.shared.data.membership

import com.yy.myuko.shared.presentation.navigation.readNavReentryDebugProperty

/**
 * 同时缓存数量选档调试开关。
 *
 * 开关值为 `ok` / `4203` / `fail` 时，[DownloadConcurrencyRightsRepositoryImpl.select]
 * **不真正调网络**，直接模拟对应响应。`fetch()` **不**受此开关影响，始终走网络。
 */
object DownloadConcurrencySelectDebug {

    /** 由开关值 `ok|4203|fail` 解析得到；未设/空/非法值 → null。 */
    enum class Forced { OK, REJECT_4203, FAIL }

    /**
     * The property is read anew on each call, so a change takes effect on the next select.
     */
    fun current(): Forced? = resolve { readNavReentryDebugProperty("") }

    /** 纯解析：值 trim 后小写匹配，非法/缺失 → null。 */
    fun parse(value: String?): Forced? = when (value?.trim()?.lowercase()) {
        "ok" -> Forced.OK
        "4203" -> Forced.REJECT_4203
        "fail" -> Forced.FAIL
        else -> null
    }

    /** 由可注入 [readProperty] 解析；读属性自身异常吞成 null。 */
    fun resolve(readProperty: () -> String?): Forced? =
        parse(runCatching { readProperty() }.getOrNull())
}
