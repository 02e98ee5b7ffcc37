/*
 * Holds one reward popup, where coins become the headline amount when present and otherwise the
 * first other reward does.
 */
package com.yy.myuko.shared.presentation.widget

data class RewardOverlayItem(
    val title: String,
    val coins: Long? = null,
    val otherRewards: List<String> = emptyList(),
    val subtitles: List<String> = emptyList(),
    val followUpMessage: String? = null
) {
    val amountText: String?
        get() = coins?.let { "+$it" } ?: otherRewards.firstOrNull()

    val detailLines: List<String>
        get() = buildList {
            // The first reward is dropped only when it already serves as amountText; for example,
            // coins=null and rewards [A,B] gives one line, for B.
            otherRewards.drop(if (coins == null) 1 else 0)
                .forEach { add("另得 $it") }
            addAll(subtitles)
        }.distinct()

    val isCoinAmount: Boolean
        get() = coins != null
}
