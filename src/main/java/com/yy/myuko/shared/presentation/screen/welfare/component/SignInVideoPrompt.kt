/*
 * The video button and prompt card shared by the sign-in popups (double reward and make-up): the
 * button's state from the double status and the ad loading flag, its wording, the prompt card with
 * its description, button or footnote, and the close button under each popup.
 */
package com.yy.myuko.shared.presentation.screen.welfare.component

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.compositeOver
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.alimama_shuheiti_bold
import com.yy.myuko.shared.domain.welfare.model.SignInDoubleStatus
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.close2
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton
import org.jetbrains.compose.resources.Font

/** Size of the popups' big titles. */
internal val SignInDialogBigTitleFontSize = 22.sp

private val PromptCardMaxWidth = 311.dp
private val CloseButtonSize = 36.dp

/** The display font of the popups' titles. */
@Composable
internal fun rememberSignInDialogTitleFontFamily(): FontFamily =
    FontFamily(Font(Res.font.alimama_shuheiti_bold, FontWeight.Bold))

/** What the video button can do: start the ad, wait for it to load, or wait for the reward to be confirmed. */
enum class SignInVideoButtonState {
    Ready,
    Loading,
    Processing,
}

/**
 * The video button for a double [status]: a claimable reward can be watched for (or is loading
 * while [loading]), a reward being processed waits; no button without a claimable reward.
 */
fun signInVideoButtonState(status: SignInDoubleStatus, loading: Boolean): SignInVideoButtonState? = when (status) {
    SignInDoubleStatus.Claimable -> if (loading) SignInVideoButtonState.Loading else SignInVideoButtonState.Ready
    SignInDoubleStatus.Processing -> SignInVideoButtonState.Processing
    SignInDoubleStatus.Unavailable, SignInDoubleStatus.Granted -> null
}

/** The double button's wording: with a positive [amount] it names the coins the video adds. */
fun signInDoubleButtonText(state: SignInVideoButtonState, amount: Long?): String = when (state) {
    SignInVideoButtonState.Ready ->
        if (amount != null && amount > 0L) "看视频再领${amount}金币" else "看视频奖励翻倍"
    SignInVideoButtonState.Loading -> "视频加载中…"
    SignInVideoButtonState.Processing -> "奖励确认中…"
}

/** The video button; only a ready button starts the ad. */
@Composable
fun SignInVideoButton(
    text: String,
    state: SignInVideoButtonState,
    onWatchAd: () -> Unit,
    modifier: Modifier = Modifier,
) {
    UniversalButton(
        text = text,
        modifier = modifier,
        enabled = state == SignInVideoButtonState.Ready,
        loading = state == SignInVideoButtonState.Loading,
        shape = MyukoTheme.shapes.full,
        onClick = onWatchAd,
    )
}

/** The round close button under a popup; [actionLabel] is read out for it. */
@Composable
internal fun SignInDialogCloseButton(
    actionLabel: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(CloseButtonSize)
            .clip(CircleShape)
            .background(MyukoTheme.colorScheme.bgColorContainer.copy(alpha = 0.3f))
            .clickable(onClick = onClick)
            .semantics { contentDescription = actionLabel },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = AppIcons.close2,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = MyukoTheme.colorScheme.textAndIconColorAnti,
        )
    }
}

/**
 * A video prompt card: the title, the description with its highlighted part, then the video
 * button when there is a [videoButtonState], else the [footnote]; the close button sits under the
 * card.
 */
@Composable
internal fun SignInVideoPromptDialogContent(
    title: String,
    descriptionPrefix: String,
    descriptionHighlight: String,
    buttonText: String,
    videoButtonState: SignInVideoButtonState?,
    onWatchAd: () -> Unit,
    onDismiss: () -> Unit,
    closeTestTag: String,
    closeActionLabel: String,
    footnote: String? = null,
) {
    val colorScheme = MyukoTheme.colorScheme
    Column(
        modifier = Modifier.widthIn(max = PromptCardMaxWidth),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.giant),
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("$closeTestTag-dialog")
                .clip(MyukoTheme.shapes.large)
                .background(colorScheme.bgColorContainer.compositeOver(colorScheme.bgColorPage))
                .padding(MyukoTheme.paddings.massive),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            SingleText(
                text = title,
                style = MyukoTheme.typography.titleLarge.copy(
                    fontSize = SignInDialogBigTitleFontSize,
                    fontFamily = rememberSignInDialogTitleFontFamily(),
                ),
                color = colorScheme.textAndIconColorPrimary,
            )
            if (descriptionPrefix.isNotEmpty() || descriptionHighlight.isNotEmpty()) {
                SingleText(
                    text = buildAnnotatedString {
                        append(descriptionPrefix)
                        withStyle(SpanStyle(color = colorScheme.warningColor, fontWeight = FontWeight.SemiBold)) {
                            append(descriptionHighlight)
                        }
                    },
                    style = MyukoTheme.typography.bodyMedium,
                    color = colorScheme.textAndIconColorSecondary,
                    textAlign = TextAlign.Center,
                    maxLines = Int.MAX_VALUE,
                )
            }
            if (videoButtonState != null) {
                SignInVideoButton(
                    text = buttonText,
                    state = videoButtonState,
                    onWatchAd = onWatchAd,
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("$closeTestTag-button"),
                )
            } else if (footnote != null) {
                SingleText(
                    text = footnote,
                    style = MyukoTheme.typography.bodySmall,
                    color = colorScheme.textAndIconColorSecondary,
                    textAlign = TextAlign.Center,
                )
            }
        }
        SignInDialogCloseButton(
            actionLabel = closeActionLabel,
            onClick = onDismiss,
            modifier = Modifier.testTag("$closeTestTag-close"),
        )
    }
}
