/*
 * Maps welfare domain values to theme colours, icons and text styles, holds the welfare cards'
 * fixed sizes, and draws the sign-in milestone track. The tone colours and the reward text style
 * read MyukoTheme, so they can only be called from a composable. The task icon colour and icon
 * lookups are plain functions that can be called anywhere. The size holders are built once inside
 * WelfareDimens and reached through MyukoTheme.dimens. SignInMilestoneTrack draws an optional
 * streak line above a row of steps, each tinted by whether it was reached.
 */
package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.welfare.SignInCellBg
import com.yy.myuko.shared.domain.welfare.SignInCellVisual
import com.yy.myuko.shared.domain.welfare.model.TaskType
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.CheckSmall
import com.yy.myuko.shared.presentation.res.icon.Like
import com.yy.myuko.shared.presentation.res.icon.Message
import com.yy.myuko.shared.presentation.res.icon.Reply
import com.yy.myuko.shared.presentation.res.icon.StarFill
import com.yy.myuko.shared.presentation.res.icon.TaskSignIn
import com.yy.myuko.shared.presentation.res.icon.TaskWatch
import com.yy.myuko.shared.presentation.widget.SingleText

/** Theme colour of a legacy sign-in cell's text tone. */
@Composable
internal fun SignInCellTextTone.color(): Color = when (this) {
    // Each tone picks one theme colour as it is. The container tones below are tinted with alpha
    // instead.
    SignInCellTextTone.Brand -> MyukoTheme.colorScheme.textAndIconColorBrand
    SignInCellTextTone.Warning -> MyukoTheme.colorScheme.warningColor
    SignInCellTextTone.Neutral -> MyukoTheme.colorScheme.textAndIconColorAverage
    SignInCellTextTone.Disabled -> MyukoTheme.colorScheme.textAndIconColorDisabled
}

/** Background of a legacy sign-in cell's container tone. */
@Composable
internal fun SignInCellContainerTone.color(): Color = when (this) {
    // Brand and Warning tint at 0.1 alpha and BrandFaint at 0.04, so a BrandFaint cell is paler
    // than a Brand one over the same surface.
    SignInCellContainerTone.Brand -> MyukoTheme.colorScheme.brandColor.copy(alpha = 0.1f)
    SignInCellContainerTone.BrandFaint -> MyukoTheme.colorScheme.brandColor.copy(alpha = 0.04f)
    SignInCellContainerTone.Warning -> MyukoTheme.colorScheme.warningColor.copy(alpha = 0.1f)
}

/** Style of a task's reward text. */
@Composable
internal fun taskRewardTextStyle(): TextStyle =
    MyukoTheme.typography.labelMedium.copy(fontWeight = FontWeight.Medium, letterSpacing = 0.22.sp)

/** Circle colour of a task's icon (fixed colours, not themed). */
internal fun taskIconColor(type: TaskType): Color = when (type) {
    // There is no else branch, so adding a TaskType makes this when fail to compile until it gets
    // a colour. Unknown falls back to TaskIconColorCharge.
    TaskType.SignIn -> TaskIconColorSignIn
    TaskType.WatchAd, TaskType.WatchDurationReward -> TaskIconColorAdVideo
    TaskType.Share -> TaskIconColorShare
    TaskType.Comment, TaskType.Review -> TaskIconColorComment
    TaskType.Invite, TaskType.Register -> TaskIconColorInvite
    TaskType.Danmaku -> TaskIconColorDanmaku
    TaskType.Unknown -> TaskIconColorCharge
}

/** Icon of a task. */
internal fun taskIconVector(type: TaskType): ImageVector = when (type) {
    // The icon groups differ from the colour groups: Danmaku shares Comment's icon but has its own
    // colour, and Review shares Comment's colour but gets StarFill.
    TaskType.SignIn -> AppIcons.TaskSignIn
    TaskType.WatchAd, TaskType.WatchDurationReward -> AppIcons.TaskWatch
    TaskType.Share -> AppIcons.Reply
    TaskType.Comment, TaskType.Danmaku -> AppIcons.Message
    TaskType.Review -> AppIcons.StarFill
    TaskType.Invite, TaskType.Register -> AppIcons.Like
    TaskType.Unknown -> AppIcons.CheckSmall
}

/** Shape of the welfare's legacy cards. */
class WelfareLegacyCardDimens internal constructor() {
    /**
     * The internal constructor keeps other modules from making their own instances, so the one
     * held by WelfareDimens is the shared set.
     */
    val shape: Shape = RoundedCornerShape(8.dp)
}

/** Gutters between a card's parts. */
class WelfareGutterDimens internal constructor() {
    val regular: Dp = 4.dp
}

/** Spacing inside a card's parts. */
class WelfareSpacingDimens internal constructor() {
    val extraSmall: Dp = 2.dp
}

/** Sizes of the welfare cards that the theme does not name. */
object WelfareDimens {
    /**
     * Each holder is created once, when the object first initialises, and every MyukoTheme.dimens
     * read returns these same instances.
     */
    val LegacyCard = WelfareLegacyCardDimens()
    val Gutter = WelfareGutterDimens()
    val Spacing = WelfareSpacingDimens()
}

/** A V2 cell draws its border when it is the selected one. */
val SignInCellVisual.bordered: Boolean get() = bg == SignInCellBg.WhiteSelected

/** The welfare card sizes, read through the theme like its paddings. */
val MyukoTheme.dimens: WelfareDimens get() = WelfareDimens

/**
 * The milestone track under the sign-in strip: each coming milestone's day and reward; reached
 * ones in the warning colour, others muted. With [showsStreak] a line gives the streak.
 */
@Composable
internal fun SignInMilestoneTrack(
    track: SignInMilestoneTrackUi,
    modifier: Modifier = Modifier,
    showsStreak: Boolean = true,
) {
    // With no steps nothing is emitted, not even the streak line, whatever showsStreak says.
    if (track.steps.isEmpty()) return
    val colors = MyukoTheme.colorScheme
    // The test tag lets UI tests find the whole track, including the streak line.
    Column(
        modifier = modifier.fillMaxWidth().testTag("welfare-sign-in-milestones"),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
    ) {
        // The streak line shows track.continuousSignDays as given: 3 gives a line with 3 in it.
        if (showsStreak) {
            SingleText(
                text = "已连续签到 ${track.continuousSignDays} 天",
                color = colors.textAndIconColorAverage,
                style = MyukoTheme.typography.labelMedium,
            )
        }
        // SpaceBetween puts the first step at the start and the last at the end, and spreads the
        // rest evenly between them. A single step sits at the start.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A step's dot, day label and reward text all share one tint. A reached step is in the
            // warning colour and any other in the average text colour.
            track.steps.forEach { step ->
                val tint = if (step.reached) colors.warningColor else colors.textAndIconColorAverage
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    // The empty 8dp Row with a circle background is the step's dot.
                    Row(
                        modifier = Modifier
                            .size(8.dp)
                            .background(tint, CircleShape),
                    ) {}
                    // The day label is the day number with 天 after it: day 7 gives "7天". The top
                    // padding separates it from the dot.
                    SingleText(
                        text = "${step.day}天",
                        color = tint,
                        style = MyukoTheme.typography.labelSmall,
                        modifier = Modifier.padding(top = 2.dp),
                    )
                    // The reward text is shown as given, in the same small style as the day label.
                    SingleText(text = step.rewardText, color = tint, style = MyukoTheme.typography.labelSmall)
                }
            }
        }
    }
}
