/*
 * Shows cast feedback in two ways: a centred card while a switch is in progress, and short
 * icon-plus-text toasts posted through the shared Toaster. The card takes its texts from a
 * CastSwitchingNotice and its palette from castSwitchingToastColors, which reads the theme and so
 * must run inside a composition. Toasts map each CastFeedbackIcon to a vector, and two of those
 * vectors are built here lazily and then reused.
 */
package com.yy.myuko.shared.presentation.screen.cast

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.RingProgressIndicator
import com.yy.myuko.core.ui.foundation.widgets.toast.Toast
import com.yy.myuko.core.ui.foundation.widgets.toast.ToastIcons
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.castSeekBackward10
import com.yy.myuko.shared.presentation.res.icon.castSeekForward10
import com.yy.myuko.shared.presentation.res.icon.castVolumeLow
import com.yy.myuko.shared.presentation.res.icon.mute
import com.yy.myuko.shared.presentation.res.icon.sound

@Composable
internal fun CastSwitchingToast(notice: CastSwitchingNotice) {
    // The palette is read once, so the ring, the title and both secondary texts share it. The
    // description colour is the content colour at 66% alpha.
    val colors = castSwitchingToastColors()
    Box(
        modifier = Modifier.fillMaxSize().padding(MyukoTheme.paddings.large),
        contentAlignment = Alignment.Center,
    ) {
        Surface(
            modifier = Modifier.testTag("cast_switching_toast"),
            shape = MyukoTheme.shapes.smallMedium,
            color = colors.background,
        ) {
            Column(
                modifier = Modifier.padding(MyukoTheme.paddings.huge),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The ring's side is the sum of the medium and giant theme paddings and its stroke
                // is half the extraSmall padding, so both follow the theme spacing.
                RingProgressIndicator(
                    modifier = Modifier.size(MyukoTheme.paddings.medium + MyukoTheme.paddings.giant),
                    color = colors.content,
                    strokeWidth = MyukoTheme.paddings.extraSmall / 2,
                )
                Text(
                    text = notice.title,
                    color = colors.content,
                    style = MyukoTheme.typography.bodyLarge,
                    textAlign = TextAlign.Center,
                )
                // Null and empty media titles are both skipped, leaving only the ring, title and
                // description in the spaced column.
                if (!notice.mediaTitle.isNullOrEmpty()) {
                    Text(
                        text = notice.mediaTitle,
                        color = colors.description,
                        style = MyukoTheme.typography.bodySmall,
                        textAlign = TextAlign.Center,
                    )
                }
                Text(
                    text = notice.description,
                    color = colors.description,
                    style = MyukoTheme.typography.bodySmall,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

/**
 * The vector is built on first access and cached by lazy, so every later Paused toast reuses it.
 */
private val castPlayCircleIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "CastPlayCircle",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                moveTo(12f, 2f)
                // The circle is drawn as two half arcs, top to bottom and back, because a single
                // arc whose start and end points coincide draws nothing. Radius 10 around (12,12)
                // leaves a 2-unit margin for the 1.5 stroke.
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 12f, 22f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 12f, 2f)
            }.nodes,
            stroke = SolidColor(Color.White),
            strokeLineWidth = 1.5f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
        addPath(
            pathData = PathBuilder().apply {
                // The filled triangle has its vertices at (10.5,8), (16,12) and (10.5,16), so its
                // tip sits at the circle's centre height.
                moveTo(10.5f, 8f)
                lineTo(16f, 12f)
                lineTo(10.5f, 16f)
                close()
            }.nodes,
            fill = SolidColor(Color.White),
        )
    }.build()
}

/**
 * Same lazy caching and stroked circle as the play icon; only the inner filled shape differs.
 */
private val castPauseCircleIcon: ImageVector by lazy {
    ImageVector.Builder(
        name = "CastPauseCircle",
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f,
    ).apply {
        addPath(
            pathData = PathBuilder().apply {
                moveTo(12f, 2f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 12f, 22f)
                arcTo(10f, 10f, 0f, isMoreThanHalf = true, isPositiveArc = true, 12f, 2f)
            }.nodes,
            stroke = SolidColor(Color.White),
            strokeLineWidth = 1.5f,
            strokeLineCap = StrokeCap.Round,
            strokeLineJoin = StrokeJoin.Round,
        )
        // Both pause bars share one path.
        addPath(
            pathData = PathBuilder().apply {
                // Each bar is 2 units wide and 8 tall, at x 9–11 and 13–15, which leaves a 2-unit
                // gap centred on x 12.
                moveTo(9f, 8f)
                lineTo(11f, 8f)
                lineTo(11f, 16f)
                lineTo(9f, 16f)
                close()
                moveTo(13f, 8f)
                lineTo(15f, 8f)
                lineTo(15f, 16f)
                lineTo(13f, 16f)
                close()
            }.nodes,
            fill = SolidColor(Color.White),
        )
    }.build()
}

@Composable
internal fun castSwitchingToastColors(): CastSwitchingToastColors {
    val scheme = MyukoTheme.colorScheme
    return CastSwitchingToastColors(
        background = scheme.bgColorToast,
        content = scheme.textAndIconColorToast,
        description = scheme.textAndIconColorToast.copy(alpha = 0.66f),
    )
}

/**
 * Because this when is used as an expression it must be exhaustive, so a new CastFeedbackIcon case
 * won't compile until it is mapped here.
 */
private fun castFeedbackIcon(icon: CastFeedbackIcon): ImageVector =
    when (icon) {
        CastFeedbackIcon.Success -> ToastIcons.success
        // Paused maps to the play-circle vector and Resumed to the pause-circle vector.
        CastFeedbackIcon.Paused -> castPlayCircleIcon
        CastFeedbackIcon.Resumed -> castPauseCircleIcon
        CastFeedbackIcon.SeekBackward -> AppIcons.castSeekBackward10
        CastFeedbackIcon.SeekForward -> AppIcons.castSeekForward10
        CastFeedbackIcon.VolumeUp -> AppIcons.sound
        CastFeedbackIcon.VolumeDown -> AppIcons.castVolumeLow
        CastFeedbackIcon.Muted -> AppIcons.mute
    }

/**
 * Not composable, so event handlers can call it directly. The icon is tinted white whatever the
 * theme, which matches the white vectors built above.
 */
internal fun showCastFeedback(feedback: CastFeedback) {
    Toaster.show(
        Toast.IconText(
            text = feedback.message,
            icon = castFeedbackIcon(feedback.icon),
            iconColor = Color.White,
        ),
    )
}
