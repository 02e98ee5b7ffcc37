/*
 * Non-suspending check that asks the bridge on every call whether the show is committed.
 */
package com.yy.myuko.shared.presentation.ad

/** show 是否已提交,转发 [SdkRenderBridge.isShowCommitted]。 */
internal class ShowCommittedCheck(private val bridge: SdkRenderBridge) : () -> Boolean {
    override operator fun invoke(): Boolean = bridge.isShowCommitted()
}
