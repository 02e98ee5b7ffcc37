/*
 * Classifies a native-library load failure by scanning its cause chain. An incompatible-JNA
 * message wins first, then UnsatisfiedLinkError, then NoClassDefFoundError, and anything else
 * becomes "other".
 */
package com.yy.myuko.component.ktor.addressing

private val JNA_FOUND_PATTERN = Regex("""Found:\s*([0-9]+(?:\.[0-9]+)*)""")

public fun classifyAddressingNativeFailure(throwable: Throwable): AddressingNativeResult.Fallback {
    // Caps the walk at eight throwables, so a long or cyclic cause chain still ends.
    val chain = generateSequence(throwable) { it.cause }.take(8).toList()

    // 'incompatible' takes priority over 'ule'
    val incompatible = chain.firstOrNull { it.message?.contains("incompatible JNA native library") == true }
    if (incompatible != null) {
        // For a message containing "Found: 5.13.0", found becomes "5.13.0"; with no match it is
        // null.
        val found = JNA_FOUND_PATTERN.find(incompatible.message.orEmpty())?.groupValues?.get(1)
        return AddressingNativeResult.Fallback(reason = "incompatible", found = found)
    }

    val classNames = chain.map { it::class.simpleName }
    if ("UnsatisfiedLinkError" in classNames) {
        return AddressingNativeResult.Fallback(reason = "ule", found = null)
    }

    if ("NoClassDefFoundError" in classNames) {
        return AddressingNativeResult.Fallback(reason = "ncdfe", found = null)
    }

    return AddressingNativeResult.Fallback(reason = "other", found = null)
}
