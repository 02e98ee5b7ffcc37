package com.yy.myuko.shared.domain.ad

/**
 * 强制广告来源模式（平台无关纯逻辑，不持锁、不 log）。
 *
 * 取值来自平台 debug property [PROPERTY]，按 [label] 解析；[networkId] 为对应的广告网络 id，[Off] 没有。
 */
enum class AdForceSource(val label: String, val networkId: Int?) {
    /** 关闭：不过滤候选源。 */
    Off("off", null),

    /** 强制快手（networkId=19）。 */
    Ks("ks", 19),

    /** 强制广点通（networkId=16）。 */
    Gdt("gdt", 16),

    /** 强制穿山甲（networkId=13）。 */
    Csj("csj", 13);

    companion object {
        val PROPERTY: String = ""

        /** 按 [label] 解析（去空白、转小写）；null / 空 / 非法（非三值）一律回 [Off]。 */
        fun parse(raw: String?): AdForceSource {
            // A null input stays null and matches no label.
            val normalized = raw?.trim()?.lowercase()
            // Off is excluded from matching, so "off" and any unknown label both fall through to
            // the Off default.
            return entries.firstOrNull { it != Off && it.label == normalized } ?: Off
        }

        /** 通过注入的读取函数解析 property；读取抛异常时按 null 处理。 */
        fun resolve(readProperty: () -> String?): AdForceSource =
            parse(runCatching { readProperty() }.getOrNull())
    }
}
