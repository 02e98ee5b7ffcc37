/*
 * Models each change to the danmaku settings as one sealed variant, and applyMutation maps it to a
 * copy of DanmakuConfig with only that variant's fields replaced; blocked words alone go through
 * DanmakuBlockedWordPolicy.normalize first.
 */
package com.yy.myuko.shared.domain.danmaku.model

sealed interface DanmakuConfigMutation {

    data class SetEnabled(
        val enabled: Boolean,
    ) : DanmakuConfigMutation

    /**
     * Sets all four render values in one step, so a caller changing one of them must pass the
     * current values of the other three.
     */
    data class SetRenderConfig(
        val opacity: Float,
        val fontSizeSp: Float,
        val displayArea: Float,
        val speedDpPerSecond: Float,
    ) : DanmakuConfigMutation

    data class SetBlockedWords(
        val blockedWords: List<String>,
    ) : DanmakuConfigMutation

    data class SetBlockedWordsEnabled(
        val enabled: Boolean,
    ) : DanmakuConfigMutation

    data class SetSendColor(
        val colorHex: String,
    ) : DanmakuConfigMutation
}

fun DanmakuConfig.applyMutation(
    mutation: DanmakuConfigMutation,
): DanmakuConfig {
    // No else branch is needed because the interface is sealed, so a new variant will not compile
    // until it gets a branch here.
    return when (mutation) {
        is DanmakuConfigMutation.SetEnabled ->
            copy(enabled = mutation.enabled)

        is DanmakuConfigMutation.SetRenderConfig ->
            copy(
                opacity = mutation.opacity,
                fontSizeSp = mutation.fontSizeSp,
                displayArea = mutation.displayArea,
                speedDpPerSecond = mutation.speedDpPerSecond,
            )

        is DanmakuConfigMutation.SetBlockedWords ->
            copy(blockedWords = DanmakuBlockedWordPolicy.normalize(mutation.blockedWords))

        is DanmakuConfigMutation.SetBlockedWordsEnabled ->
            copy(blockedWordsEnabled = mutation.enabled)

        is DanmakuConfigMutation.SetSendColor ->
            copy(sendColorHex = mutation.colorHex)
    }
}
