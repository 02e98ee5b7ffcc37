/*
 * Formats a variant as width x height, e.g. 1280 and 720 give 1280x720.
 */
package com.garlenex.player.engine.mao

// 变体描述为 宽x高
internal object LoadVariantListLambda :
    Function1<MaoEngine.VariantInfo, CharSequence> {
    override fun invoke(it: MaoEngine.VariantInfo): kotlin.CharSequence {
        return "${it.width}x${it.height}"
    }
}
