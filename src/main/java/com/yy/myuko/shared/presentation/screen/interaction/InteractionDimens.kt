package com.yy.myuko.shared.presentation.screen.interaction

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/** Spacing of the interaction message pages, on the scale of [MyukoTheme.paddings]. */
internal class InteractionDimens(
    /** Gap between the lines inside one card. */
    val smallSpacedBy: Dp,
    /** Gap between cards. */
    val mediumSpacedBy: Dp,
    /** Padding of the card list: large at the sides, medium above and below. */
    val pagePaddingValues: PaddingValues,
)

/** The notice pages' list spacing (as the notification pages lay out their lists). */
internal val MyukoTheme.dimens: InteractionDimens
    @Composable
    get() = InteractionDimens(
        smallSpacedBy = paddings.small,
        mediumSpacedBy = paddings.medium,
        pagePaddingValues = PaddingValues(horizontal = paddings.large, vertical = paddings.medium),
    )
