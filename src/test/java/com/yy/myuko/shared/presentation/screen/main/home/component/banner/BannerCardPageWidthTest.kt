package com.yy.myuko.shared.presentation.screen.main.home.component.banner

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import org.junit.Assert.assertEquals
import org.junit.Test

/** The card banner's page width as [HomeBannerCard] asks for it: (width, page max height, peek padding). */
class BannerCardPageWidthTest {
    @Test
    fun pageTakesTheWidthLessPaddingUntilThePageHeightCapsIt() {
        // A tall page (800dp): 35% of it at 16:9 is 497.8dp, wider than 360dp less 2 x 24dp.
        assertDp(312.dp, bannerCardPageWidth(360.dp, 800.dp, 24.dp))
        // A short page (300dp): 300 x 0.35 x 16/9 = 186.7dp, narrower than the 312dp available.
        assertDp(186.666.dp, bannerCardPageWidth(360.dp, 300.dp, 24.dp))
        // An unbounded height (a scrolling list) leaves the available width.
        assertDp(312.dp, bannerCardPageWidth(360.dp, Dp.Infinity, 24.dp))
        // Padding wider than the banner gives no width rather than a negative one.
        assertDp(0.dp, bannerCardPageWidth(40.dp, 800.dp, 24.dp))
    }

    @Test
    fun captionReservesIndicatorRoomOnlyOnceTheIndicatorIsMeasured() {
        assertDp(0.dp, bannerCaptionEndReserve(0.dp, 12.dp))
        assertDp(52.dp, bannerCaptionEndReserve(40.dp, 12.dp))
    }

    private fun assertDp(expected: Dp, actual: Dp) = assertEquals(expected.value, actual.value, 0.01f)
}
