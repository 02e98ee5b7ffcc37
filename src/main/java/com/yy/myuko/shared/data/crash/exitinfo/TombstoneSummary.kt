/*
 * Holds the fields read out of one tombstone: signal, code, fault address, SELinux label, crashing
 * thread and its frames, with every value except the frame list allowed to be null.
 */
package com.yy.myuko.shared.data.crash.exitinfo

import com.yy.myuko.shared.domain.crash.model.NativeFrame

/** tombstone 摘录：信号、故障地址、崩溃线程名与其栈帧；abort message 在 tombstone 里缺省时为 null。 */
internal data class TombstoneSummary(
    val signal: Int?,
    val code: Int?,
    val faultAddress: Long?,
    val selinuxLabel: String?,
    val threadName: String?,
    val frames: List<NativeFrame>,
    val abortMessage: String? = null,
) {
    /**
     * A read-only alias that returns the same value as faultAddress, so either name can be used.
     */
    val faultAddr: Long? get() = faultAddress
}
