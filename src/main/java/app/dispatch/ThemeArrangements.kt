package app.dispatch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Theme-scaled arrangements and clips in the form the Kotlin screens call them
 * (`PathShapes.largeSpacing(MyukoTheme)`); PathShapes.java holds the same steps in compiled form.
 */
object PathShapes {
    /** Items spaced by the theme's extra-small padding. */
    @Composable
    fun extraSmallSpacing(theme: MyukoTheme): Arrangement.HorizontalOrVertical =
        Arrangement.spacedBy(theme.paddings.extraSmall)

    /** Items spaced by the theme's large padding. */
    @Composable
    fun largeSpacing(theme: MyukoTheme): Arrangement.HorizontalOrVertical =
        Arrangement.spacedBy(theme.paddings.large)

    /** Clips [modifier] to the theme's small shape; the caller's modifier comes first. */
    @Composable
    fun clipSmall(theme: MyukoTheme, modifier: Modifier): Modifier = modifier.clip(theme.shapes.small)
}

/** The colour and spacing steps of VectorPathHelpers.java in the form the Kotlin screens call them. */
object VectorPathHelpers {
    /** Primary text and icon colour of the current scheme. */
    @Composable
    fun resolveTextAndIconColor(theme: MyukoTheme): Color = theme.colorScheme.textAndIconColorPrimary

    /** Items spaced by the theme's small padding. */
    @Composable
    fun smallSpacedArrangement(theme: MyukoTheme): Arrangement.HorizontalOrVertical =
        Arrangement.spacedBy(theme.paddings.small)
}
