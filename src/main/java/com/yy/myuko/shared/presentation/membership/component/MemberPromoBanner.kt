/*
 * Builds the membership promo banners in Compose. MemberPromoBanner takes its background and
 * decoration from the MemberBannerSurface variant, clips everything to the shape, and places the
 * caller's content in a padded row on top. MemberBannerDecoration sends each surface to one of
 * three things: a vector decoration that DecorationLayer pins near the top-right corner, a canvas
 * drawing of slanted highlights, or nothing. MemberRedeemGuideBanner combines these pieces for the
 * Brand surface with MemberCapsuleButton, and titleColor and subtitleColor give text colors that
 * suit each surface's background.
 */
package com.yy.myuko.shared.presentation.membership.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.theme.white
import com.yy.myuko.shared.presentation.membership.theme.memberDarkCardBackground
import com.yy.myuko.shared.presentation.membership.theme.onDarkCardPrimary
import com.yy.myuko.shared.presentation.membership.theme.onDarkCardSecondary
import com.yy.myuko.shared.presentation.membership.theme.toHorizontalBrush
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.ArrowRightCircle
import com.yy.myuko.shared.presentation.res.icon.Crown3
import com.yy.myuko.shared.presentation.res.icon.dynamic.vip.MemberBannerRibbon
import com.yy.myuko.shared.presentation.res.icon.dynamic.vip.MemberBannerVDeco
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.SmallButton

/**
 * Shows a one-line text followed by a 16dp arrow-in-circle icon, with both tinted by the same
 * color so the pair reads as a single link-style label.
 */
@Composable
fun MemberForwardLabel(
    color: Color,
    modifier: Modifier = Modifier,
    text: String = "立即前往",
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall)
    ) {
        SingleText(
            text = text,
            color = color,
            textStyle = MyukoTheme.typography.bodySmall.copy(
                lineHeight = 20.sp,
                letterSpacing = 0.26.sp
            )
        )
        Icon(
            AppIcons.ArrowRightCircle,
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = color
        )
    }
}

@Composable
fun MemberPromoBanner(
    surface: MemberBannerSurface,
    modifier: Modifier = Modifier,
    shape: Shape = MyukoTheme.shapes.mediumSmall,
    contentPadding: PaddingValues = PaddingValues(MyukoTheme.paddings.large),
    onClick: (() -> Unit)? = null,
    content: @Composable RowScope.() -> Unit,
) {
    // Tonal and Status both fill with a horizontal brush built from buttonIconLabelBorder. The
    // remember is keyed on surface.colors, so the brush, or the whole Dark modifier, is rebuilt
    // only when the palette changes.
    val backgroundModifier = when (surface) {
        is MemberBannerSurface.Tonal -> Modifier.background(
            remember(surface.colors) { toHorizontalBrush(surface.colors.buttonIconLabelBorder) }
        )

        is MemberBannerSurface.Dark -> remember(surface.colors) {
            Modifier.memberDarkCardBackground(surface.colors)
        }

        is MemberBannerSurface.Status -> Modifier.background(
            remember(surface.colors) { toHorizontalBrush(surface.colors.buttonIconLabelBorder) }
        )

        // Brand passes the banner's shape to the border so the 1dp outline follows the same
        // rounded corners as the clip.
        MemberBannerSurface.Brand -> Modifier
            .background(MyukoTheme.colorScheme.brandColorContainer)
            .border(1.dp, MyukoTheme.colorScheme.brandColorBorder, shape)

        MemberBannerSurface.Expired -> Modifier.background(MyukoTheme.colorScheme.bgColorSecondaryContainer)
    }

    // A banner without onClick gets no clickable modifier at all, so it shows no ripple and
    // exposes no click semantics.
    val clickableModifier = if (onClick == null) Modifier else Modifier.clickable(onClick = onClick)

    // The clip comes before the background and the click. The fill, the ripple and any decoration
    // that reaches past the edges through negative offsets are all cut to the shape.
    Box(
        modifier = modifier
            .clip(shape)
            .then(backgroundModifier)
            .then(clickableModifier),
        contentAlignment = Alignment.TopStart
    ) {
        // This is composed before the Row, so in the Box's drawing order the decoration sits
        // underneath the content.
        MemberBannerDecoration(surface)

        // The Row fills the width so that children using weight can stretch to the banner's edge,
        // whatever the content's own width.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(contentPadding),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            content()
        }
    }
}

@Composable
fun MemberRedeemGuideBanner(
    onRedeemClick: () -> Unit,
    modifier: Modifier = Modifier,
    title: String = "VIP会员专享特权",
    subtitle: String = "成为会员 享无广告 超清画质 免费下载",
    buttonText: String = "免费兑换"
) {
    // Uses the Brand surface, which fills with brandColorContainer, draws a brand border and has
    // no decoration.
    MemberPromoBanner(
        surface = MemberBannerSurface.Brand,
        modifier = modifier.fillMaxWidth(),
    ) {
        // weight(1f) gives the text column all the width left after the spacer and button, which
        // pushes the button to the right end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small)
            ) {
                Icon(
                    imageVector = AppIcons.Crown3,
                    contentDescription = null,
                    tint = MyukoTheme.colorScheme.brandColor,
                    modifier = Modifier.size(18.dp)
                )
                SingleText(
                    title,
                    color = MemberBannerSurface.Brand.titleColor(),
                    fontWeight = FontWeight.Medium,
                    textStyle = MyukoTheme.typography.bodyMedium,
                )
            }
            SingleText(
                subtitle,
                color = MemberBannerSurface.Brand.subtitleColor(),
                textStyle = MyukoTheme.typography.labelLarge,
            )
        }

        Spacer(Modifier.width(MyukoTheme.paddings.medium))

        // The 80dp minimum keeps short labels from producing a narrow capsule.
        MemberCapsuleButton(
            text = buttonText,
            style = MemberCapsuleStyle.Brand,
            onClick = onRedeemClick,
            modifier = Modifier.widthIn(min = 80.dp)
        )
    }
}

/**
 * Shows a pill-shaped button whose fill and label color depend on the style. While isLoading is
 * true it shows a spinner in place of the visible label and drops clicks.
 */
@Composable
fun MemberCapsuleButton(
    text: String,
    style: MemberCapsuleStyle,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.large,
        vertical = MyukoTheme.paddings.extraSmall
    ),
    isLoading: Boolean = false,
) {
    val brush: Brush
    val textColor: Color

    // Gradient fills with a horizontal brush and uses textButtonPrimary for the label. Solid
    // reverses the roles: textButtonPrimary becomes the fill and labelBg the label color. Brand
    // takes both colors from the theme.
    when (style) {
        is MemberCapsuleStyle.Gradient -> {
            brush = remember(style.colors) {
                toHorizontalBrush(style.colors.buttonIconLabelBorder)
            }
            textColor = style.colors.textButtonPrimary
        }

        is MemberCapsuleStyle.Solid -> {
            brush = SolidColor(style.colors.textButtonPrimary)
            textColor = style.colors.labelBg
        }

        MemberCapsuleStyle.Brand -> {
            brush = SolidColor(MyukoTheme.colorScheme.brandColor)
            textColor = MyukoTheme.colorScheme.textAndIconColorAnti
        }
    }

    SmallButton(
        modifier = modifier,
        contentPadding = contentPadding,
        brush = brush,
        shape = CircleShape,
        onClick = { if (!isLoading) onClick() }
    ) {
        Box(contentAlignment = Alignment.Center) {
            // The label stays in place while loading so the button keeps its width.
            SingleText(
                text = text,
                color = if (isLoading) Color.Transparent else textColor,
                fontWeight = FontWeight.Medium,
                textStyle = MyukoTheme.typography.bodySmall.copy(lineHeight = 20.sp)
            )
            // The spinner uses the label color, so it contrasts with the fill the same way the
            // text does.
            if (isLoading) {
                InButtonSpinner(textColor)
            }
        }
    }
}

/**
 * The BoxScope receiver lets the decorations use matchParentSize, so they take the banner's
 * measured size without changing it.
 */
@Composable
private fun BoxScope.MemberBannerDecoration(surface: MemberBannerSurface) {
    when (surface) {
        is MemberBannerSurface.Status -> {
            // The surface's gradient colors and the two fractions are passed unchanged to the
            // MemberBannerRibbon vector.
            RibbonDecoration(surface.colors.buttonIconLabelBorder, yFraction = 0.5f, offsetFraction = 0.20f)
        }
        is MemberBannerSurface.Tonal -> {
            // Tonal has no vector. It draws directly onto a layer the size of the banner, so the
            // highlights scale with its height.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .drawBehind { drawTonalHighlights() }
            )
        }
        is MemberBannerSurface.Dark -> {
            // The vector is remembered per palette, so recomposition does not rebuild the
            // ImageVector.
            val vector = remember(surface.colors) {
                AppIcons.MemberBannerVDeco(surface.colors)
            }
            // Draws 130 by 103dp, 8dp in from the right edge and raised 18dp above the top. The
            // top strip is clipped by the banner's shape.
            DecorationLayer(
                painter = rememberVectorPainter(vector),
                drawWidth = 130.dp,
                drawHeight = 103.dp,
                rightInset = 8.dp,
                topOffset = (-18).dp
            )
        }
        MemberBannerSurface.Brand -> Unit
        // Expired passes a one-color list, so its ribbon uses the single theme text color instead
        // of a gradient.
        MemberBannerSurface.Expired -> RibbonDecoration(
            listOf(MyukoTheme.colorScheme.textAndIconColorPrimary),
            yFraction = 0.04f,
            offsetFraction = 0.02f
        )
    }
}

@Composable
private fun BoxScope.RibbonDecoration(normalColors: List<Color>, yFraction: Float, offsetFraction: Float) {
    // All three inputs are keys, so a change to any of them builds a new vector.
    val vector = remember(normalColors, yFraction, offsetFraction) {
        AppIcons.MemberBannerRibbon(normalColors, yFraction, offsetFraction)
    }
    // The negative right inset pushes the ribbon 13dp past the right edge, and the top offset
    // lifts it 21dp. Only the part inside the clip shows.
    DecorationLayer(
        painter = rememberVectorPainter(vector),
        drawWidth = 122.dp,
        drawHeight = 108.dp,
        rightInset = (-13).dp,
        topOffset = (-21).dp
    )
}

// Draws the painter anchored to the top-right corner of the parent, shifted by the given insets.
@Composable
private fun BoxScope.DecorationLayer(
    painter: Painter,
    drawWidth: Dp,
    drawHeight: Dp,
    rightInset: Dp,
    topOffset: Dp,
) {
    // matchParentSize keeps this layer out of the banner's measurement, so only the Row sets the
    // banner's size.
    Box(
        modifier = Modifier
            .matchParentSize()
            .drawBehind {
                val widthPx = drawWidth.toPx()
                val heightPx = drawHeight.toPx()
                // For a 300dp-wide banner with drawWidth 122dp and rightInset -13dp, x = 300 - 122
                // + 13 = 191dp, so the drawing ends at 313dp, 13dp beyond the edge.
                val xPx = size.width - widthPx - rightInset.toPx()
                val yPx = topOffset.toPx()
                translate(xPx, yPx) {
                    // translate moves the origin, so the painter draws at (0,0) at the requested
                    // size and lands at (xPx, yPx).
                    with(painter) { draw(Size(widthPx, heightPx)) }
                }
            }
    )
}

/**
 * Colored surfaces take the title color from their own palette, while Expired and Brand use the
 * theme's primary text color.
 */
@Composable
fun MemberBannerSurface.titleColor(): Color = when (this) {
    is MemberBannerSurface.Tonal -> colors.textButtonPrimary
    is MemberBannerSurface.Status -> colors.textButtonPrimary
    is MemberBannerSurface.Dark -> colors.onDarkCardPrimary
    MemberBannerSurface.Expired -> MyukoTheme.colorScheme.textAndIconColorPrimary
    MemberBannerSurface.Brand -> MyukoTheme.colorScheme.textAndIconColorPrimary
}

/**
 * Tonal and Status reuse the title color at 60% and 50% alpha, so the subtitle stays in the same
 * hue but reads as secondary.
 */
@Composable
fun MemberBannerSurface.subtitleColor(): Color = when (this) {
    is MemberBannerSurface.Tonal -> colors.textButtonPrimary.copy(alpha = 0.6f)
    is MemberBannerSurface.Status -> colors.textButtonPrimary.copy(alpha = 0.5f)
    is MemberBannerSurface.Dark -> colors.onDarkCardSecondary
    MemberBannerSurface.Expired -> MyukoTheme.colorScheme.textAndIconColorAverage
    MemberBannerSurface.Brand -> MyukoTheme.colorScheme.textAndIconColorAverage
}

// Slanted white bands near the right edge plus a triangular highlight in the top-left corner,
// all scaled to the banner height.
private fun DrawScope.drawTonalHighlights() {
    // Every measurement is in units of height/60, treating the banner as 60 units tall. A
    // 90px-high banner gives unit = 1.5px.
    val unit = size.height / 60f

    fun band(
        topX: Float, topWidth: Float,
        startAlpha: Float, endAlpha: Float
    ) {
        // Each band's bottom edge is 52 units to the left of its top edge, making a parallelogram
        // that leans left going down.
        val slant = 52f * unit
        val l = topX
        val r = topX + topWidth
        val path = Path().apply {
            moveTo(l, 0f)
            lineTo(r, 0f)
            lineTo(r - slant, size.height)
            lineTo(l - slant, size.height)
            close()
        }
        // The gradient runs over the full height, from startAlpha at the top to endAlpha at the
        // bottom.
        drawPath(
            path = path,
            brush = Brush.verticalGradient(
                0.0f to MyukoColorScheme.white.copy(alpha = startAlpha),
                1.0f to MyukoColorScheme.white.copy(alpha = endAlpha),
                startY = 0f,
                endY = size.height
            )
        )
    }

    // The first band is 48 units wide with its top-right corner 22 units in from the right edge.
    // With unit 1 and width 300, its top spans 230 to 278 and its bottom spans 178 to 226.
    band(
        topX = size.width - 22f * unit - 48f * unit,
        topWidth = 48f * unit,
        startAlpha = 0.08f,
        endAlpha = 0.20f
    )

    // The second band is 28 units wide and starts 16 units in from the right, so its top reaches
    // 12 units past the edge. The clip hides that part.
    band(
        topX = size.width + 12f * unit - 28f * unit,
        topWidth = 28f * unit,
        startAlpha = 0.14f,
        endAlpha = 0.16f
    )

    // The corner triangle has vertices at (54u, 0), (0, 52u) and the origin. Its gradient spans
    // only those 52 units vertically, from 16% to 30% white.
    val cornerSize = 52f * unit
    val cornerPath = Path().apply {
        moveTo(54f * unit, 0f)
        lineTo(0f, cornerSize)
        lineTo(0f, 0f)
        close()
    }
    drawPath(
        cornerPath,
        Brush.verticalGradient(
            0f to MyukoColorScheme.white.copy(alpha = 0.16f),
            1f to MyukoColorScheme.white.copy(alpha = 0.30f),
            startY = 0f, endY = cornerSize
        )
    )
}
