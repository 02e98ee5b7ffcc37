/*
 * A result is either Ok or a Fallback, which holds a short reason code and an optional version
 * string, as built by classifyAddressingNativeFailure.
 */
package com.yy.myuko.component.ktor.addressing

public sealed interface AddressingNativeResult {
    public data object Ok : AddressingNativeResult
    public data class Fallback(
        public val reason: String,
        public val found: String?,
    ) : AddressingNativeResult
}
