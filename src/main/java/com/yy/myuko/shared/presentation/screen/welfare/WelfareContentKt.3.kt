package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.domain.welfare.model.WatchDurationProgress
import com.yy.myuko.shared.domain.welfare.model.WelfareTask
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.arrowLeft
import com.yy.myuko.shared.presentation.widget.InButtonSpinner
import com.yy.myuko.shared.presentation.widget.SingleText

@Composable
private fun TaskActionButton(
    task: WelfareTask,
    isLoading: Boolean = false,
    progress: WatchDurationProgress?,
    label: String,
    isDone: Boolean,
    isClickable: Boolean,
    contentColor: Color,
    onSignInClick: () -> Unit,
    onEngageClick: () -> Unit,
    onDefaultClick: () -> Unit,
    onShareClick: () -> Unit,
    onRegisterClick: () -> Unit,
    horizontalPadding: Dp = MyukoTheme.paddings.huge,
    maxWidth: Dp = Dp.Infinity
) {
    // A finished task gets a fainter fill (4% alpha against 10%) and dimmer text (36% alpha), so
    // it reads as disabled.
    val buttonBackground = if (isDone) {
        contentColor.copy(alpha = 0.04f)
    } else {
        contentColor.copy(alpha = 0.10f)
    }
    val actionTextColor = if (isDone) {
        contentColor.copy(alpha = 0.36f)
    } else {
        contentColor
    }
    val verticalPadding = if (isDone) MyukoTheme.paddings.small else MyukoTheme.paddings.extraSmall
    // Without clickable the button takes no taps and shows no press feedback, both while loading
    // and when isClickable is false.
    val clickableModifier = if (isClickable && !isLoading) {
        Modifier.clickable {
            // Task types not listed here fall through to onDefaultClick.
            when (task.taskType) {
                TaskType.SignIn -> onSignInClick()
                TaskType.Share,
                TaskType.Invite -> onShareClick()

                TaskType.Comment,
                TaskType.Danmaku -> onEngageClick()

                TaskType.WatchDurationReward -> onEngageClick()

                TaskType.Review -> onEngageClick()
                TaskType.Register -> onRegisterClick()
                else -> onDefaultClick()
            }
        }
    } else {
        Modifier
    }

    // Modifier order matters here. Clip comes before background and clickable so both the fill and
    // the press feedback follow the circle. Padding comes after clickable, so the padded area also
    // takes touches. With the default maxWidth of Dp.Infinity, widthIn adds no cap.
    Box(
        modifier = Modifier
            .testTag("welfare-task-action-button")
            .widthIn(max = maxWidth)
            .clip(CircleShape)
            .background(buttonBackground)
            .then(clickableModifier)
            .padding(horizontal = horizontalPadding, vertical = verticalPadding),
        contentAlignment = Alignment.Center
    ) {
        val actionStyle = taskActionButtonTextStyle()
        // The label stays in layout even while loading and is only made transparent, so the button
        // keeps its width and the spinner draws over the same space.
        SingleText(
            text = label,
            color = if (isLoading) Color.Transparent else actionTextColor,
            lineHeight = 20.sp,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            style = actionStyle,
        )
        if (isLoading) {
            InButtonSpinner(
                color = actionTextColor,
            )
        }
    }
}

@Composable
private fun TaskCenterHeader(
    onBackClick: (() -> Unit)? = null,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (onBackClick != null) {
            // The interaction source is remembered so it survives recomposition. With indication =
            // null, tapping the back arrow shows no ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                modifier = Modifier.size(16.dp).clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = onBackClick
                ).testTag("welfare-back-button"),
                imageVector = AppIcons.arrowLeft,
                contentDescription = "返回",
                tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
            )
            // The gap is added only when a back button is shown, so without one the title starts
            // flush left.
            Spacer(modifier = Modifier.width(MyukoTheme.paddings.large))
        }
        TaskCenterTitle(
            modifier = Modifier.weight(1f),
        )
    }
}

@Composable
private fun TaskCenterTitle(
    modifier: Modifier = Modifier,
) {
    val shuHeiFamily = rememberShuHeiFamily()
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        SingleText(
            text = "任务中心",
            color = MyukoTheme.colorScheme.textAndIconColorPrimary,
            lineHeight = 26.sp,
            style = MyukoTheme.typography.titleLarge.copy(fontFamily = shuHeiFamily),
        )
        SingleText(
            text = "做任务赚金币，兑换会员福利",
            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            lineHeight = 16.sp,
            style = MyukoTheme.typography.labelLarge
        )
    }
}
