/*
 * Holds prebuilt composable lambdas that lazy list and grid items can slot in, so each piece of
 * content exists once as a value instead of being written inline where it is used. Grid-scoped
 * slots wrap VipCtaCard, VipEmptyState and SectionTitle. The list-scoped header stacks two texts.
 * Two unscoped lambdas draw identical apply labels.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.text.font.FontWeight
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.widget.SingleText

object SkinStoreScreenSlots {
    /**
     * LazyGridItemScope receiver means this runs only inside a lazy grid item; it adds no layout
     * around VipCtaCard.
     */
    internal val vipCtaCard: @Composable LazyGridItemScope.() -> Unit = {
        VipCtaCard()
    }

    /**
     * LazyItemScope receiver ties this header to lazy lists rather than grids; both texts stack
     * start-aligned, spaced by the theme's extraSmall gap.
     */
    internal val globalFontSectionHeader: @Composable LazyItemScope.() -> Unit = {
        Column(
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.spacing.extraSmall),
            horizontalAlignment = Alignment.Start,
        ) {
            // Bold bodyLarge title left in the default text color.
            SingleText(
                text = "\u5168\u5c40\u5b57\u4f53",
                style = MyukoTheme.typography.bodyLarge,
                fontWeight = FontWeight.Bold,
            )
            // Smaller bodySmall subtitle in the muted average text color.
            SingleText(
                text = "\u9009\u4e00\u6b3e\u5b57\u4f53\uFF0C\u5168\u5c40\u6587\u5b57\u5373\u65f6\u751f\u6548",
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.bodySmall,
            )
        }
    }

    internal val vipEmptyState: @Composable LazyGridItemScope.() -> Unit = {
        VipEmptyState()
    }

    /**
     * Section titles pass only a fixed string, leaving all title styling to SectionTitle.
     */
    internal val vipThemeSectionTitle: @Composable LazyGridItemScope.() -> Unit = {
        SectionTitle("VIP \u4e13\u4eab\u4e3b\u9898")
    }

    internal val allSkinsSectionTitle: @Composable LazyGridItemScope.() -> Unit = {
        SectionTitle("所有皮肤")
    }

    /**
     * No receiver, so it fits any plain composable content slot; text uses textAndIconColorAnti at
     * Medium weight.
     */
    internal val skinCardApplyLabel: @Composable () -> Unit = {
        SingleText(
            text = "应用",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.bodySmall,
            fontWeight = FontWeight.Medium,
        )
    }

    /**
     * Duplicates skinCardApplyLabel's text, color, style and weight; editing one leaves the other
     * unchanged.
     */
    internal val secondApplyLabel: @Composable () -> Unit = {
        SingleText(
            text = "应用",
            color = MyukoTheme.colorScheme.textAndIconColorAnti,
            style = MyukoTheme.typography.bodySmall,
            fontWeight = FontWeight.Medium,
        )
    }
}
