/*
 * Shows a full-screen reward popup inside an animated dialog and combines reward items that arrive
 * back to back. RewardOverlay takes the current item from a RewardOverlayState and follows its
 * visible flag. A timer, the back key or a tap anywhere all call state.dismiss. When the exit
 * animation ends, each string returned by state.onExitFinished() is passed to the caller.
 * RewardOverlayContent draws the halo, coin, title, an optional amount and detail lines, and
 * mergeWith folds a following item into the one being shown.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.yy.myuko.core.ui.foundation.dialogs.PlatformDialogProperties
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialog
import com.yy.myuko.shared.Res
import com.yy.myuko.shared.din_medium
import com.yy.myuko.shared.ic_sign_in_reward_coin_big

import kotlinx.coroutines.delay

import org.jetbrains.compose.resources.Font
import org.jetbrains.compose.resources.painterResource

/**
 * The halo is wider than the 146 by 128 coin box that holds it, and requiredSize lets it ignore
 * that box's limits so the glow spreads past the coin on every side.
 */
private val RewardOverlayHaloSize = 210.dp

private val RewardOverlayCoinWidth = 146.dp

private val RewardOverlayCoinHeight = 128.dp

private val RewardTitleColor = Color(0xFFFFE6A1)

/**
 * Also used at 30% alpha as the inner colour of the halo's radial gradient, so the glow matches
 * the amount text.
 */
private val RewardAmountColor = Color(0xFFF7D858)

/**
 * Composes nothing while state.current is null, so no dialog exists until the state has an item.
 */
@Composable
fun RewardOverlay(
    state: RewardOverlayState,
    onExitFinished: (String) -> Unit = {},
) {
    val item = state.current ?: return
    // Auto-dismiss the overlay after a fixed delay while it is visible.
    LaunchedEffect(state.generation, state.visible) {
        if (state.visible) {
            delay(3200L)
            state.dismiss()
        }
    }

    // Outside clicks are off and the scrim is transparent because the content fills the screen,
    // draws its own mask and handles taps itself. Back press still dismisses.
    val properties = PlatformDialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false,
        usePlatformDefaultHeight = false,
        scrimColor = Color.Transparent,
    )
    // Only after the exit animation completes are the finished results handed out, one
    // onExitFinished call per string, in the returned order.
    AnimatedDialog(
        visible = state.visible,
        onDismissRequest = state::dismiss,
        properties = properties,
        onExitAnimationFinished = {
            state.onExitFinished().forEach { onExitFinished(it) }
        },
    ) {
        RewardOverlayContent(
            item = item,
            onDismiss = state::dismiss,
        )
    }
}

/**
 * Taps anywhere on the mask call onDismiss. The polite live region lets accessibility services
 * announce the new reward without interrupting current speech.
 */
@Composable
fun RewardOverlayContent(
    item: RewardOverlayItem,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colorScheme = MyukoTheme.colorScheme
    val amountFontFamily = rememberRewardDinFontFamily()
    // Remembered so the same source survives recomposition. With indication null, tapping the mask
    // shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(colorScheme.bgColorMask)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onDismiss,
            )
            .semantics {
                liveRegion = LiveRegionMode.Polite
            }
            .testTag("reward-overlay"),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Fixes layout space to the coin's size so the oversized halo behind it does not push
            // the title down.
            Box(
                modifier = Modifier.size(
                    width = RewardOverlayCoinWidth,
                    height = RewardOverlayCoinHeight,
                ),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .requiredSize(RewardOverlayHaloSize)
                        .background(
                            brush = Brush.radialGradient(
                                colors = listOf(RewardAmountColor.copy(alpha = 0.3f), Color.Transparent),
                            ),
                            shape = CircleShape,
                        )
                        .testTag("reward-overlay-halo"),
                )
                Image(
                    painter = painterResource(Res.drawable.ic_sign_in_reward_coin_big),
                    contentDescription = null,
                    modifier = Modifier
                        .size(
                            width = RewardOverlayCoinWidth,
                            height = RewardOverlayCoinHeight,
                        )
                        .testTag("reward-overlay-coin"),
                )
            }
            Spacer(modifier = Modifier.height(16.dp))
            Text(
                text = item.title,
                modifier = Modifier.testTag("reward-overlay-title"),
                style = TextStyle(
                    fontSize = 32.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 40.sp,
                ),
                color = RewardTitleColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The whole amount block, spacer included, appears only when amountText is non-null.
            // isCoinAmount picks a large DIN number with a suffix, otherwise a single 32 sp line.
            item.amountText?.let { amountText ->
                Spacer(modifier = Modifier.height(8.dp))
                if (item.isCoinAmount) {
                    Row(
                        modifier = Modifier.testTag("reward-overlay-amount"),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // Both texts in this row align by baseline, so the 56 sp number and the 20
                        // sp suffix sit on one line of type despite their different heights.
                        Text(
                            text = amountText,
                            modifier = Modifier.alignByBaseline(),
                            style = TextStyle(
                                fontSize = 56.sp,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 64.sp,
                                fontFamily = amountFontFamily,
                            ),
                            color = RewardAmountColor,
                            maxLines = 1,
                        )
                        Text(
                            text = " 金币",
                            modifier = Modifier.alignByBaseline(),
                            style = TextStyle(
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Medium,
                            ),
                            color = RewardAmountColor,
                            maxLines = 1,
                        )
                    }
                } else {
                    Text(
                        text = amountText,
                        modifier = Modifier.testTag("reward-overlay-amount"),
                        style = TextStyle(
                            fontSize = 32.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 40.sp,
                        ),
                        color = RewardAmountColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
            // An empty list produces neither spacer nor text. Lines are joined with newlines and
            // capped at two visible lines, so ["a","b","c"] becomes "a\nb\nc" and shows only a and
            // b, with an ellipsis.
            item.detailLines.takeIf { it.isNotEmpty() }?.joinToString("\n")?.let { detailText ->
                Spacer(modifier = Modifier.height(12.dp))
                Text(
                    text = detailText,
                    modifier = Modifier
                        .widthIn(max = 280.dp)
                        .testTag("reward-overlay-detail"),
                    style = TextStyle(
                        fontSize = 14.sp,
                        lineHeight = 20.sp,
                    ),
                    color = Color.White.copy(alpha = 0.8f),
                    textAlign = TextAlign.Center,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * Coins add with a missing side counted as 0 unless both are missing, so 10 and null give 10, and
 * null and null stay null. Reward and subtitle lists are concatenated and deduplicated, keeping
 * first-seen order. The next item's followUpMessage wins when present. The title is always
 * replaced by a fixed accumulated-reward title.
 */
fun RewardOverlayItem.mergeWith(next: RewardOverlayItem): RewardOverlayItem {
    val mergedCoins = when {
        coins == null && next.coins == null -> null
        else -> (coins ?: 0L) + (next.coins ?: 0L)
    }
    return RewardOverlayItem(
        title = "恭喜累计获得",
        coins = mergedCoins,
        otherRewards = (otherRewards + next.otherRewards).distinct(),
        subtitles = (subtitles + next.subtitles).distinct(),
        followUpMessage = next.followUpMessage ?: followUpMessage,
    )
}

/**
 * Font from compose resources is itself composable, so it is called on every composition.
 * FontFamily is remembered against it and rebuilt only when the returned Font changes.
 */
@Composable
private fun rememberRewardDinFontFamily(): FontFamily {
    val dinFont = Font(
        resource = Res.font.din_medium,
        weight = FontWeight.Medium,
    )
    return remember(dinFont) {
        FontFamily(dinFont)
    }
}

/**
 * Plain remember keeps one state per call site across recompositions, but the state is not saved
 * across configuration changes or process death.
 */
@Composable
fun rememberRewardOverlayState(): RewardOverlayState = remember {
    RewardOverlayState()
}
