package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.img_crown
import com.yy.myuko.shared.presentation.widget.SingleText
import org.jetbrains.compose.resources.painterResource

@Composable
private fun TaskIcon(type: TaskType) {
    Box(
        modifier =
            Modifier
                .size(32.dp)
                .background(taskIconColor(type), CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // An 18.dp icon centred in the 32.dp circle leaves 7.dp of background on each side.
        Icon(
            imageVector = taskIconVector(type),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorAnti,
        )
    }
}

@Composable
private fun TaskMemberGuideBanner(
    text: String,
    onClick: () -> Unit,
) {
    val colors = MyukoTheme.colorScheme
    // The drawBehind lambda runs at draw time outside composition, so the theme colour is read
    // here and captured for it.
    val brandColor = colors.brandColor
    val brush =
        Brush.horizontalGradient(
            colors =
                listOf(
                    colors.brandColor.copy(alpha = 0.26f),
                    colors.brandColor.copy(alpha = 0.16f),
                ),
        )
    // Clipping before background keeps the gradient inside the rounded shape, and the border uses
    // the same shape so its outline matches.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .clip(MyukoTheme.shapes.medium)
                .background(brush = brush)
                .border(1.dp, colors.componentStroke, MyukoTheme.shapes.medium)
                .padding(
                    horizontal = MyukoTheme.paddings.large,
                    vertical = MyukoTheme.paddings.medium,
                ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier.size(GuideCrownSize),
            contentAlignment = Alignment.Center,
        ) {
            Box(
                modifier =
                    Modifier
                        .size(42.dp)
                        .drawBehind {
                            // Ring drawn inside the bounds: radius is reduced by half the stroke width on each side
                            val strokeWidth = 6.dp.toPx()
                            // With the 42.dp box and 6.dp stroke the radius is (42 - 6) / 2 =
                            // 18.dp, so the stroke's outer edge lands at 21.dp, exactly the box's
                            // half-width, and nothing is clipped.
                            drawCircle(
                                brush =
                                    Brush.verticalGradient(
                                        colors =
                                            listOf(
                                                brandColor.copy(alpha = 0.1f),
                                                brandColor.copy(alpha = 0.36f),
                                            ),
                                    ),
                                radius = (size.minDimension - strokeWidth) / 2f,
                                style = Stroke(width = strokeWidth),
                            )
                        },
            )
            // Declared after the ring box, so the crown draws on top of the ring; both are centred
            // in the GuideCrownSize box.
            Image(
                painter = painterResource(Res.drawable.img_crown),
                contentDescription = null,
                modifier = Modifier.size(GuideCrownSize),
            )
        }
        Column(
            modifier = Modifier.weight(1f),
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall / 2),
        ) {
            SingleText(
                text = text,
                color = colors.brandColor,
                fontSize = 20.sp,
                style =
                    MyukoTheme.typography.bodySmall.copy(
                        fontWeight = FontWeight.Medium,
                    ),
            )
            SingleText(
                text = "享无广告、超清画质等多项权益",
                color = colors.textAndIconColorSecondary,
                fontSize = 14.sp,
                style =
                    MyukoTheme.typography.labelMedium.copy(
                        letterSpacing = 0.22.sp,
                    ),
            )
        }
        // Clip comes before clickable so the ripple and touch area follow the circle, and padding
        // comes after clickable so the padded area is also tappable.
        Box(
            modifier =
                Modifier
                    .clip(CircleShape)
                    .background(colors.brandColor)
                    .clickable(onClick = onClick)
                    .padding(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.small),
            contentAlignment = Alignment.Center,
        ) {
            SingleText(
                text = "查看权益",
                color = colors.textAndIconColorAnti,
                fontSize = 14.sp,
                style = MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium),
            )
        }
    }
}

@Composable
private fun TaskReward(
    text: String,
    color: Color,
    modifier: Modifier = Modifier,
) {
    // Empty text emits nothing, so the modifier (and any padding or spacing it carries) takes no
    // space.
    if (text.isEmpty()) return
    SingleText(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        style = taskRewardTextStyle(),
    )
}
