package app.dispatch

/** The steps of a generated hashCode: each flag is added to the running hash, then multiplied. */
object HashCombiner {
    /** (hash + flag's hash) * multiplier, as `31 * (…) + b.hashCode()` chains are built. */
    @JvmStatic
    fun combine(hash: Int, multiplier: Int, value: Boolean): Int = (hash + value.hashCode()) * multiplier
}
