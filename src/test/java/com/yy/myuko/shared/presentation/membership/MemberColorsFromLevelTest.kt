/*
 * Checks memberColors on a MembershipLevel and the membershipRewardMinutes helper. The dark flag
 * picks the light or dark MemberColorTokens. Colour strings become Compose Colors, with the stop
 * lists kept in order. The reward helper prefers an exact minute count over converted hours. One
 * level fixture serves all of the colour tests.
 */
package com.yy.myuko.shared.presentation.membership

import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.domain.membership.model.MemberCapabilities
import com.yy.myuko.shared.domain.membership.model.MemberColorPalette
import com.yy.myuko.shared.domain.membership.model.MemberColorTokens
import com.yy.myuko.shared.domain.membership.model.MembershipLevel
import com.yy.myuko.shared.domain.welfare.model.TaskReward
import com.yy.myuko.shared.domain.welfare.model.TaskRewardType
import com.yy.myuko.shared.presentation.membership.theme.memberColors
import com.yy.myuko.shared.presentation.membership.theme.onDarkCardPrimary
import com.yy.myuko.shared.presentation.membership.theme.onDarkCardSecondary
import com.yy.myuko.shared.presentation.util.membershipRewardMinutes
import org.junit.Assert.assertEquals
import org.junit.Test

class MemberColorsFromLevelTest {
    /**
     * Fills MemberColorTokens positionally: main first, fixed strings for the next six slots, and
     * the same stop list for the last three. The assertions show that the fourth, fifth and
     * seventh strings reach onDarkCardPrimary, onDarkCardSecondary and labelBg.
     */
    private fun tokens(main: String, stops: List<String>) =
        MemberColorTokens(main, "#FFFFFF", "#000000", "#112233", "#445566", "#F0F0F0", "#ABC", stops, stops, stops)

    private val level = MembershipLevel(
        levelId = "101", levelName = "VIP", shortName = "V", orderNo = 101, shortNameOnly = false,
        isSelected = false,
        colors = MemberColorPalette(
            light = tokens("#FF0000", listOf("#FF0000", "#00FF00")),
            dark = tokens("#0000FF", listOf("#80000000", "not a colour")),
        ),
        capabilities = MemberCapabilities(false, "", emptyList(), false, 0, 0, 0, false, false),
        benefits = emptyList(),
    )

    @Test
    fun themeChoosesLightOrDarkTokensOfTheLevel() {
        assertEquals(Color.Red, level.memberColors(dark = false).buttonBg)
        assertEquals(Color.Blue, level.memberColors(dark = true).buttonBg)
    }

    @Test
    fun gradientStopsKeepTheirOrderAndABadStringIsUnspecified() {
        assertEquals(listOf(Color.Red, Color.Green), level.memberColors(dark = false).buttonIconLabelBorder)
        // "#80000000" is read alpha first, giving Color(0x80000000). The unparseable stop becomes
        // Color.Unspecified instead of throwing.
        assertEquals(listOf(Color(0x80000000), Color.Unspecified), level.memberColors(dark = true).textIcon)
    }

    @Test
    fun shortHexAndDarkCardTextsComeFromTheTokens() {
        val colors = level.memberColors(dark = false)
        // Three-digit hex doubles each digit with full alpha: "#ABC" becomes 0xFFAABBCC.
        assertEquals(Color(0xFFAABBCC), colors.labelBg)
        assertEquals(Color(0xFF112233), colors.onDarkCardPrimary)
        assertEquals(Color(0xFF445566), colors.onDarkCardSecondary)
    }

    @Test
    fun membershipRewardTakesExactMinutesElseConvertsHours() {
        // 1501 minutes win over an amount of 2 hours. With 0 minutes, 1.5 hours times 60 gives 90.
        assertEquals(1501L, membershipRewardMinutes(TaskReward(TaskRewardType.VipHours, 2f, durationMinutes = 1501)))
        assertEquals(90L, membershipRewardMinutes(TaskReward(TaskRewardType.VipHours, 1.5f, durationMinutes = 0)))
    }
}
