/*
 * Stand-in for the push module: which vendors to activate, chosen from the client configs
 * ("push.vendors", comma-separated vendor keys). Remote configs win over the cached ones; no entry
 * means no push config.
 */
package push

data class PushConfig(val vendors: List<PushVendor>) {
    companion object {
        const val KEY_VENDORS = "push.vendors"

        fun choose(remote: Map<String, String>?, cached: Map<String, String>?): PushConfig? {
            val raw = (remote ?: cached)?.get(KEY_VENDORS) ?: return null
            val vendors = raw.split(',').mapNotNull { key ->
                PushVendor.entries.firstOrNull { it.key == key.trim().lowercase() }
            }
            return PushConfig(vendors)
        }
    }
}
