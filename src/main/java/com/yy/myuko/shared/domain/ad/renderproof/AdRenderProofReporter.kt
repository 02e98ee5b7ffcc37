/*
 * Contract for submitting a signed render proof; the no-op object reports every proof as not
 * accepted.
 */
package com.yy.myuko.shared.domain.ad.renderproof

/** 把签好的广告渲染证明交给后台；返回是否被受理。 */
interface AdRenderProofReporter {
    suspend fun report(proof: AdRenderProof): Boolean
}

/** 不上报的实现（未接后台时）。 */
object NoopAdRenderProofReporter : AdRenderProofReporter {
    override suspend fun report(proof: AdRenderProof): Boolean = false
}
