/*
 * Immutable description of one native stack frame.
 */
package com.yy.myuko.shared.domain.crash.model

/**
 * The library and relative PC, kept as a string, are required, while the build id and function may
 * be null.
 */
data class NativeFrame(
    val so: String,
    val buildId: String?,
    val relPc: String,
    val function: String?,
)
