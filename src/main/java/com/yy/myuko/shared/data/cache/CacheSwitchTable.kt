/*
 * Builds per-name CacheSwitch values from a flat "cache.<name>.<attr>" config snapshot. Each name
 * starts from DEFAULT, and each recognised attribute is applied with copy. The reserved name "all"
 * is taken out of the table, and only its clearTag is kept, as allClearTag. Lookups through of()
 * fall back to DEFAULT for names that are absent.
 */
package com.yy.myuko.shared.data.cache

class CacheSwitchTable private constructor(
    private val switches: Map<String, CacheSwitch>,
    val allClearTag: String,
) {
    /** 按名字取 switch, 没有 => DEFAULT */
    fun of(name: String): CacheSwitch =
        switches[name] ?: CacheSwitch.DEFAULT

    companion object {

        /**
         * Matching ignores case; any other text gives null, and the caller then keeps the
         * attribute's previous value.
         */
        private fun parseFlag(s: String): Boolean? = when (s.lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> null
        }

        val EMPTY: CacheSwitchTable = CacheSwitchTable(emptyMap(), "")

        /** "cache.<name>.<attr>" 配置快照 => switch表 */
        fun parse(configs: Map<String, String>): CacheSwitchTable {
            val acc = mutableMapOf<String, CacheSwitch>()
            configs.forEach { (key, v) ->
                if (!key.startsWith("cache.")) return@forEach

                val rest = key.removePrefix("cache.")
                val dot = rest.indexOf('.')
                // Example: "cache.img.enabled" gives rest "img.enabled" and dot 3, so name is
                // "img" and attr is "enabled". "cache..x" and "cache.img." are skipped.
                // "cache.img.a.b" gives attr "a.b", which matches no branch.
                if (dot <= 0 || dot == rest.lastIndex) return@forEach

                val name = rest.substring(0, dot)
                val attr = rest.substring(dot + 1)
                val value = v.trim()
                val cur = acc[name] ?: CacheSwitch.DEFAULT

                // max_age_s is clamped to 0..315360000 seconds (3650 days). Unparsable numbers or
                // flags leave cur unchanged.
                acc[name] = when (attr) {
                    "enabled" -> parseFlag(value)?.let { cur.copy(enabled = it) } ?: cur
                    "clear_tag" -> cur.copy(clearTag = value)
                    "max_age_s" -> value.toLongOrNull()
                        ?.coerceIn(0L, 3650L * 24 * 60 * 60)
                        ?.let { cur.copy(maxAgeSeconds = it) } ?: cur
                    "use_on_error" -> parseFlag(value)?.let { cur.copy(useOnError = it) } ?: cur
                    else -> cur
                }
            }
            // Removing "all" means of("all") returns DEFAULT, and the other attributes of "all"
            // are dropped.
            val all = acc.remove("all")
            return CacheSwitchTable(acc, all?.clearTag.orEmpty())
        }
    }
}
