/*
 * Serializable native stack frame that converts back into the domain NativeFrame.
 */
package com.yy.myuko.shared.data.crash.model

import com.yy.myuko.shared.domain.crash.model.NativeFrame

import kotlinx.serialization.Serializable

/**
 * Decoding requires so and relPc; buildId and function default to null.
 */
@Serializable
data class NativeFrameData(
    val so: String,
    val buildId: String? = null,
    val relPc: String,
    val function: String? = null
) {
    /**
     * Inverse of NativeFrame.toData.
     */
    fun toDomain(): NativeFrame = NativeFrame(
        so = so,
        buildId = buildId,
        relPc = relPc,
        function = function
    )
}
