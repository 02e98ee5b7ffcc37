/*
 * Builds the welfare sign-in popups: a reward card that shows the coins just earned, a prompt to
 * double that reward by watching a video, and a prompt to make up a missed day by watching a
 * video. Each public dialog wraps its content composable in AnimatedDialog and passes onDismiss
 * both as the outside-dismiss handler and to the close button. A SignInDoubleStatus, together with
 * the loading flag, decides whether a video button appears, what state it is in and what its text
 * says. The two plain functions build the dialog strings, so they can be checked without composing
 * anything.
 */
package com.yy.myuko.shared.presentation.screen.welfare.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import org.jetbrains.compose.resources.painterResource
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.ic_sign_in_reward_coin_big
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * The coin image is 128dp tall and the card starts 63dp below its top, so 65dp of the coin
 * overlaps the card. The card's top padding adds back those 65dp (128 − 63) plus the theme's large
 * padding, so the title starts below the coin.
 */
private val RewardCoinWidth = 146.dp
private val RewardCoinHeight = 128.dp
private val RewardCoinOverhang = 63.dp
private val RewardCardMaxWidth = 311.dp
private val RewardAmountFontSize = 24.sp

@Composable
fun SignInRewardDialogContent(
    amount: Long?,
    doubleAmount: Long?,
    status: SignInDoubleStatus?,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
    extraText: String? = null,
) {
    // A null amount renders nothing. Called through SignInRewardDialog, this leaves an empty
    // AnimatedDialog while visible is true.
    if (amount == null) return
    val rewardColor = MyukoTheme.colorScheme.warningColor
    val highlightFontFamily = rememberSignInDialogTitleFontFamily()
    // This must cover the same statuses as the branch that draws SignInDoubleButton below. It only
    // picks the card's bottom padding: massive when a button is shown, giant otherwise.
    val showDoubleAction = status == SignInDoubleStatus.Claimable || status == SignInDoubleStatus.Processing

    Column(
        modifier = Modifier.widthIn(max = RewardCardMaxWidth),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant),
    ) {
        // The Image is the later child, so it is drawn over the card. TopCenter pins it to the top
        // of the Box, which puts it over the card's top edge.
        Box(contentAlignment = Alignment.TopCenter) {
            // The modifier order matters. Clip comes before both backgrounds so they follow the
            // large shape. The container colour is composited over the page colour to give an
            // opaque base. The warning-tinted gradient then fades to transparent halfway down, and
            // the final padding insets only the content.
            Column(
                modifier = Modifier
                    .padding(top = RewardCoinOverhang)
                    .fillMaxWidth()
                    .testTag("sign-in-reward-dialog")
                    .clip(MyukoTheme.shapes.large)
                    .background(
                        MyukoTheme.colorScheme.bgColorContainer.compositeOver(
                            MyukoTheme.colorScheme.bgColorPage,
                        ),
                    )
                    .background(
                        brush = Brush.verticalGradient(
                            colorStops = *arrayOf(
                                0f to MyukoTheme.colorScheme.warningColor.copy(alpha = 0.16f),
                                0.5f to Color.Transparent,
                            ),
                        ),
                    )
                    .padding(
                        start = MyukoTheme.paddings.massive,
                        top = MyukoTheme.paddings.large + (RewardCoinHeight - RewardCoinOverhang),
                        end = MyukoTheme.paddings.massive,
                        bottom = if (showDoubleAction) MyukoTheme.paddings.massive else MyukoTheme.paddings.giant,
                    ),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
            ) {
                SingleText(
                    text = "恭喜获得金币",
                    modifier = Modifier.testTag("sign-in-reward-title"),
                    style = MyukoTheme.typography.titleLarge.copy(
                        fontSize = SignInDialogBigTitleFontSize,
                        fontFamily = highlightFontFamily,
                    ),
                    color = MyukoTheme.colorScheme.textAndIconColorPrimary,
                )
                // The amount is shown with a leading plus sign, for example amount 20 gives "+20".
                SingleText(
                    text = "+$amount",
                    modifier = Modifier.testTag("sign-in-confirmed-reward-amount"),
                    style = MyukoTheme.typography.titleLarge.copy(
                        fontSize = RewardAmountFontSize,
                        fontWeight = FontWeight.SemiBold,
                    ),
                    color = rewardColor,
                )
                // The optional extra line is shown only when extraText is non-null. With maxLines
                // set to Int.MAX_VALUE it wraps instead of being cut to one line.
                if (extraText != null) {
                    SingleText(
                        text = extraText,
                        modifier = Modifier.testTag("sign-in-reward-extra"),
                        style = MyukoTheme.typography.bodyMedium,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        textAlign = TextAlign.Center,
                        maxLines = Int.MAX_VALUE,
                    )
                }
                SingleText(
                    text = "明天继续签到，可获得更多奖励",
                    modifier = Modifier.testTag("sign-in-reward-hint"),
                    style = MyukoTheme.typography.bodySmall,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    textAlign = TextAlign.Center,
                    maxLines = Int.MAX_VALUE,
                )
                // A null status shows no double button. The when lists every status, so a new enum
                // value will not compile until it is handled here.
                status?.let { doubleStatus ->
                    when (doubleStatus) {
                        SignInDoubleStatus.Claimable,
                        SignInDoubleStatus.Processing,
                            -> SignInDoubleButton(
                            status = doubleStatus,
                            loading = loading,
                            amount = doubleAmount,
                            onWatchAd = onWatchAd,
                            modifier = Modifier
                                .padding(top = MyukoTheme.paddings.small)
                                .testTag("sign-in-reward-double-button"),
                        )

                        // These statuses add no button, which matches showDoubleAction being false
                        // for them.
                        SignInDoubleStatus.Unavailable,
                        SignInDoubleStatus.Granted,
                            -> Unit
                    }
                }
            }
            Image(
                painter = painterResource(Res.drawable.ic_sign_in_reward_coin_big),
                contentDescription = null,
                modifier = Modifier
                    .size(width = RewardCoinWidth, height = RewardCoinHeight)
                    .testTag("sign-in-reward-coin"),
            )
        }
        // The close button sits outside the card, below it, separated by the outer column's giant
        // spacing.
        SignInDialogCloseButton(
            actionLabel = "关闭签到结果",
            onClick = onDismiss,
            modifier = Modifier.testTag("sign-in-reward-close"),
        )
    }
}

@Composable
fun SignInRewardDialog(
    visible: Boolean,
    amount: Long?,
    doubleAmount: Long?,
    status: SignInDoubleStatus?,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
    extraText: String? = null,
) {
    // The dialog shows or hides based on visible. Dismissing from outside and pressing the close
    // button both call the same onDismiss.
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismiss,
    ) {
        SignInRewardDialogContent(
            amount = amount,
            doubleAmount = doubleAmount,
            status = status,
            loading = loading,
            onWatchAd = onWatchAd,
            onDismiss = onDismiss,
            extraText = extraText,
        )
    }
}

@Composable
fun SignInDoubleButton(
    modifier: Modifier = Modifier,
    status: SignInDoubleStatus,
    loading: Boolean,
    amount: Long? = null,
    onWatchAd: () -> Unit,
) {
    // A null result takes the disabled branch. Otherwise the state drives both the button's look
    // and its text.
    val videoButtonState = signInVideoButtonState(status = status, loading = loading)
    if (videoButtonState == null) {
        // No video available: show a disabled button that does nothing
        UniversalButton(
            modifier = modifier.fillMaxWidth(),
            onClick = {},
            enabled = false,
            shape = MyukoTheme.shapes.full,
        ) {
            // The disabled button reuses the Ready-state text with no amount, so its wording
            // matches the idle button but leaves out any coin count.
            SingleText(text = signInDoubleButtonText(SignInVideoButtonState.Ready, null))
        }
    } else {
        SignInVideoButton(
            text = signInDoubleButtonText(videoButtonState, amount),
            state = videoButtonState,
            onWatchAd = onWatchAd,
            modifier = modifier.fillMaxWidth(),
        )
    }
}

@Composable
fun SignInDoubleDialogContent(
    amount: Long?,
    status: SignInDoubleStatus?,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Only Claimable and Processing ask signInVideoButtonState for a state. Unavailable, Granted
    // and null skip the video button entirely, which also empties the description and the button
    // text below.
    val videoButtonState = when (status) {
        SignInDoubleStatus.Claimable,
        SignInDoubleStatus.Processing,
            -> signInVideoButtonState(status = status, loading = loading)

        SignInDoubleStatus.Unavailable,
        SignInDoubleStatus.Granted,
        null,
            -> null
    }
    // The description depends only on whether a video button state exists and on the amount. See
    // signInDoubleDescription for the cases.
    val description = signInDoubleDescription(available = videoButtonState != null, amount = amount)
    SignInVideoPromptDialogContent(
        title = "看视频，奖励翻倍",
        descriptionPrefix = description.first,
        descriptionHighlight = description.second,
        buttonText = videoButtonState?.let {
            // When there is no button state the text becomes an empty string rather than null.
            signInDoubleButtonText(it, amount)
        }.orEmpty(),
        videoButtonState = videoButtonState,
        onWatchAd = onWatchAd,
        onDismiss = onDismiss,
        closeTestTag = "sign-in-double",
        closeActionLabel = "关闭签到翻倍",
        footnote = when (status) {
            // The footnote is passed for every status. Any status other than Granted, including
            // Claimable and null, gets the no-reward-available text.
            SignInDoubleStatus.Granted -> "奖励已翻倍"
            else -> "当前暂无可用的翻倍奖励"
        },
    )
}

@Composable
fun SignInDoubleDialog(
    visible: Boolean,
    amount: Long?,
    status: SignInDoubleStatus?,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
) {
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismiss,
    ) {
        SignInDoubleDialogContent(
            amount = amount,
            status = status,
            loading = loading,
            onWatchAd = onWatchAd,
            onDismiss = onDismiss,
        )
    }
}

/**
 * Returns a prefix and a highlighted part for the description. Unavailable gives two empty
 * strings. Available with amount 50 gives the "extra" prefix and "50金币". Available with an amount
 * of null, 0 or less gives a generic prefix and an empty highlight.
 */
fun signInDoubleDescription(
    available: Boolean,
    amount: Long?,
): Pair<String, String> {
    if (!available) return "" to ""
    return when {
        amount != null && amount > 0L -> "看完可额外获得 " to "${amount}金币"
        else -> "看完可额外领金币" to ""
    }
}

@Composable
fun SignInMakeupDialogContent(
    day: Int,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The title, description and idle button text are all derived from the day number.
    val texts = signInMakeupDialogTexts(day)
    // The make-up flow has no availability status. The button is always shown, either Loading or
    // Ready depending only on the loading flag.
    val videoButtonState = when {
        loading -> SignInVideoButtonState.Loading
        else -> SignInVideoButtonState.Ready
    }
    // While loading, the day-specific button text is replaced by a loading message.
    val buttonText = when {
        loading -> "视频加载中…"
        else -> texts.buttonText
    }
    SignInVideoPromptDialogContent(
        title = texts.title,
        descriptionPrefix = texts.descriptionPrefix,
        descriptionHighlight = texts.descriptionHighlight,
        buttonText = buttonText,
        videoButtonState = videoButtonState,
        onWatchAd = onWatchAd,
        onDismiss = onDismiss,
        closeTestTag = "sign-in-makeup",
        closeActionLabel = "关闭补签",
    )
}

@Composable
fun SignInMakeupDialog(
    visible: Boolean,
    day: Int?,
    loading: Boolean,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
) {
    // A null day keeps the dialog's visibility but composes no content inside it.
    val reminderDay = day
    AnimatedDialog(
        visible = visible,
        onDismissRequest = onDismiss,
    ) {
        if (reminderDay != null) {
            SignInMakeupDialogContent(
                day = reminderDay,
                loading = loading,
                onWatchAd = onWatchAd,
                onDismiss = onDismiss,
            )
        }
    }
}

/**
 * The day is inserted into the highlight and the button text. For example, day 3 gives "第3天" and
 * "看视频补签 第3天", while the title and prefix stay fixed.
 */
fun signInMakeupDialogTexts(day: Int): SignInMakeupDialogTexts =
    SignInMakeupDialogTexts(
        title = "看视频，完成补签",
        descriptionPrefix = "看完即可补签 ",
        descriptionHighlight = "第${day}天",
        buttonText = "看视频补签 第${day}天",
    )

/**
 * Holds the four strings the make-up prompt passes to SignInVideoPromptDialogContent. The button
 * text is overridden while loading.
 */
data class SignInMakeupDialogTexts(
    val title: String,
    val descriptionPrefix: String,
    val descriptionHighlight: String,
    val buttonText: String,
)
