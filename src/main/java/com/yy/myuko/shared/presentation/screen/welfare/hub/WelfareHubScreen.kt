/*
 * Renders the welfare hub: a title bar, then a loading indicator, an empty notice or a scrolling
 * list of activity cards, plus two optional dialogs on top. WelfareHubScreen connects a
 * WelfareHubViewModel to the stateless WelfareHubContent. It passes the collected state down and
 * routes user taps back through dispatchAction as WelfareHubAction values. The promo-code dialog
 * follows the ViewModel state, while the claim-success dialog follows a message held locally on
 * the screen and filled from one-shot side effects. Each card delegates its button label and
 * enabled flag to ActivityStatusButton, which picks exactly one status by fixed precedence.
 */
package com.yy.myuko.shared.presentation.screen.welfare.hub

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.AsyncImage
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Return
import com.yy.myuko.shared.presentation.widget.AppDialog
import com.yy.myuko.shared.presentation.widget.DialogMessageText
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.TitleBar
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * Welfare hub screen.
 *
 * Shows a loading indicator, an empty state, or a list of activity cards headed by the activity count.
 * Each activity card shows cover, title, subtitle, reward, status button and remaining quota.
 */
@Composable
fun WelfareHubScreen(
    onBack: () -> Unit,
    model: WelfareHubViewModel = viewModel {
        // The factory runs only when the current ViewModelStoreOwner holds no instance yet, so
        // recompositions reuse the same model.
        WelfareHubViewModel()
    },
) {
    // Collection is tied to the lifecycle, so state updates are observed only while the owner is
    // active.
    val state by model.stateCollectAsStateWithLifecycle()
    // The success message lives in composition memory rather than in the ViewModel state, so it is
    // lost whenever this composable leaves the composition; null means no dialog.
    var showClaimSuccessMessage by remember { mutableStateOf<String?>(null) }

    // Keyed on the model, so the collector starts once per ViewModel instance and is cancelled
    // when the screen leaves composition; a ClaimSuccess effect stores its message, which opens
    // ClaimSuccessDialog on the next recomposition.
    LaunchedEffect(model) {
        model.sideEffects.collect { effect ->
            when (effect) {
                is WelfareHubEffect.ShowMessage -> Unit
                is WelfareHubEffect.ClaimSuccess -> showClaimSuccessMessage = effect.message
            }
        }
    }

    // Everything the content shows comes in as parameters, so it can be driven by any
    // WelfareHubState without a ViewModel.
    WelfareHubContent(
        state = state,
        claimSuccessMessage = showClaimSuccessMessage,
        onAction = model.dispatchAction,
        onBack = onBack,
        onDismissClaimSuccess = { showClaimSuccessMessage = null },
    )
}

/**
 * The body branches in priority order: loading first, then empty, then the list, so an empty list
 * only shows the empty notice once the loading check reports false. onAction is typed Any, and
 * every call here passes a WelfareHubAction.
 */
@Composable
fun WelfareHubContent(
    state: WelfareHubState,
    claimSuccessMessage: String?,
    onAction: (Any) -> Unit,
    onBack: () -> Unit,
    onDismissClaimSuccess: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage),
    ) {
        TitleBar(
            {
                Icon(
                    AppIcons.Return,
                    contentDescription = null,
                    modifier = Modifier.clickable(onClick = onBack),
                )
            },
            {
                SingleText(text = "福利中心")
            },
        )

        // The raw isLoading flag goes through rememberPageLoadingShown, and the indicator is shown
        // whenever that helper returns true.
        if (rememberPageLoadingShown(state.isLoading)) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                PageLoadingIndicator()
            }
        } else if (state.activities.isEmpty()) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                SingleText(
                    text = "暂无活动",
                    style = MyukoTheme.typography.bodyLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                )
            }
        } else {
            // weight(1f) gives the list the height left under the title bar inside the parent
            // Column.
            LazyColumn(
                modifier = Modifier.weight(1f),
                contentPadding = PaddingValues(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.small,
                ),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // Header
                item {
                    // The count comes from state.totalActivities rather than from the size of the
                    // list being drawn.
                    SingleText(
                        text = "共 ${state.totalActivities} 个活动",
                        style = MyukoTheme.typography.bodySmall,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                        modifier = Modifier.padding(bottom = MyukoTheme.paddings.small),
                    )
                }

                // Activity cards
                items(
                    items = state.activities,
                    key = { it.id },
                ) { activity ->
                    ActivityCard(
                        activity = activity,
                        isClaiming = state.claimingActivityId == activity.id,
                        onClick = {
                            onAction(WelfareHubAction.ClaimActivity(activity.id))
                        },
                    )
                }
            }
        }
    }

    // Promo code dialog
    state.promoCodeDialogActivity?.let { activity ->
        PromoCodeDialog(
            activity = activity,
            onDismiss = { onAction(WelfareHubAction.DismissPromoCodeDialog) },
            onSubmit = { code ->
                onAction(WelfareHubAction.SubmitPromoCode(activity.id, code))
            },
        )
    }

    // Claim success dialog
    if (claimSuccessMessage != null) {
        // Both dialogs are emitted after the Column, so they can appear together. Dismissing this
        // one clears only the local message.
        ClaimSuccessDialog(
            message = claimSuccessMessage,
            onDismiss = onDismissClaimSuccess,
        )
    }
}

/**
 * Optional parts collapse when their data is missing. The cover is skipped for an empty URL, the
 * subtitle for empty text, and the quota line when totalQuota is zero or negative. For example,
 * remainingQuota 3 with totalQuota 10 shows "3/10".
 */
@Composable
private fun ActivityCard(
    activity: WelfareActivity,
    isClaiming: Boolean,
    onClick: () -> Unit,
) {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = MyukoTheme.shapes.medium,
        colors = CardDefaults.cardColors(
            containerColor = MyukoTheme.colorScheme.bgColorSecondaryPage,
        ),
    ) {
        Column {
            // Cover image
            if (activity.coverUrl.isNotEmpty()) {
                // The 12.dp top corners clip the cropped image so its top edge follows the rounded
                // top of the card.
                AsyncImage(
                    model = activity.coverUrl,
                    contentDescription = activity.title,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(140.dp)
                        .clip(RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)),
                )
            }

            // Content
            Column(
                modifier = Modifier.padding(MyukoTheme.paddings.medium),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            ) {
                // Title
                SingleText(
                    text = activity.title,
                    style = MyukoTheme.typography.titleSmall.copy(fontWeight = FontWeight.Bold),
                )

                // Subtitle
                if (activity.subtitle.isNotEmpty()) {
                    SingleText(
                        text = activity.subtitle,
                        style = MyukoTheme.typography.bodySmall,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    )
                }

                // Footer: reward + status
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Reward label
                    Box(
                        modifier = Modifier
                            .background(
                                MyukoTheme.colorScheme.brandColor.copy(alpha = 0.1f),
                                MyukoTheme.shapes.small,
                            )
                            .padding(
                                horizontal = MyukoTheme.paddings.medium,
                                vertical = 2.dp,
                            ),
                    ) {
                        SingleText(
                            text = activity.rewardLabel,
                            style = MyukoTheme.typography.labelSmall,
                            color = MyukoTheme.colorScheme.brandColor,
                        )
                    }

                    // The weighted spacer takes the free width, pushing the status button to the
                    // end of the row, however long the reward label is.
                    Spacer(Modifier.weight(1f))

                    // Status / action button
                    ActivityStatusButton(
                        activity = activity,
                        isClaiming = isClaiming,
                        onClick = onClick,
                    )
                }

                // Quota info
                if (activity.totalQuota > 0) {
                    SingleText(
                        text = "剩余名额：${activity.remainingQuota}/${activity.totalQuota}",
                        style = MyukoTheme.typography.labelSmall,
                        color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    )
                }
            }
        }
    }
}

/**
 * The first matching branch wins. An in-flight claim overrides everything, and "claimed" is
 * checked before "quota full" and "expired". So an activity that is both claimed and expired shows
 * the claimed label, and only unclaimed, available, unexpired activities get an enabled button.
 * Promo-code activities get their own enabled label but send the same ClaimActivity action. now is
 * read during composition with no timer, so an expiry that passes while the card is idle only
 * shows up after a later recomposition.
 */
@Composable
private fun ActivityStatusButton(
    activity: WelfareActivity,
    isClaiming: Boolean,
    onClick: () -> Unit,
) {
    val now = currentTimeMillis()
    val isClaimable = activity.isClaimable(now)

    // Determine button state
    val (text, bgColor, textColor, enabled) = when {
        isClaiming -> StatusButtonStyle(
            text = "领取中...",
            bgColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
            textColor = MyukoTheme.colorScheme.textAndIconColorDisabled,
            enabled = false,
        )
        activity.claimed -> StatusButtonStyle(
            text = "已领取",
            bgColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
            textColor = MyukoTheme.colorScheme.textAndIconColorDisabled,
            enabled = false,
        )
        activity.isQuotaFull -> StatusButtonStyle(
            text = "已领完",
            bgColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
            textColor = MyukoTheme.colorScheme.textAndIconColorDisabled,
            enabled = false,
        )
        activity.isExpired(now) -> StatusButtonStyle(
            text = "已结束",
            bgColor = MyukoTheme.colorScheme.bgColorSecondaryContainer,
            textColor = MyukoTheme.colorScheme.textAndIconColorDisabled,
            enabled = false,
        )
        activity.isPromoCodeActivity -> StatusButtonStyle(
            text = "兑换码",
            bgColor = MyukoTheme.colorScheme.brandColor,
            textColor = MyukoTheme.colorScheme.textAndIconColorAnti,
            enabled = true,
        )
        else -> StatusButtonStyle(
            text = "领取",
            bgColor = MyukoTheme.colorScheme.brandColor,
            textColor = MyukoTheme.colorScheme.textAndIconColorAnti,
            enabled = true,
        )
    }

    // The background is drawn with the shape, and clip comes before clickable, so the press ripple
    // stays inside the rounded outline. When enabled is false, taps are ignored and onClick is
    // never called.
    Box(
        modifier = Modifier
            .background(bgColor, MyukoTheme.shapes.mediumLarge)
            .clip(MyukoTheme.shapes.mediumLarge)
            .clickable(enabled = enabled, onClick = onClick)
            .padding(
                horizontal = MyukoTheme.paddings.extraLarge,
                vertical = MyukoTheme.paddings.small,
            ),
    ) {
        SingleText(
            text = text,
            style = MyukoTheme.typography.labelMedium,
            color = textColor,
        )
    }
}

/**
 * Promo code dialog.
 */
@Composable
fun PromoCodeDialog(
    activity: WelfareActivity,
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
) {
    // The typed code starts empty each time the dialog enters composition, so reopening it never
    // shows a previous entry.
    var promoCode by remember { mutableStateOf("") }

    // Confirm stays disabled while the code is empty or whitespace only. Otherwise the code is
    // submitted exactly as typed, without trimming, so " AB " is sent with its spaces.
    AppDialog(
        visible = true,
        title = "输入兑换码",
        confirmText = "兑换",
        onConfirm = { onSubmit(promoCode) },
        onDismissRequest = onDismiss,
        cancelText = "取消",
        confirmEnabled = promoCode.isNotBlank(),
    ) {
        DialogMessageText("活动：${activity.title}")
        // The reward line is omitted for an empty label, while the activity title line is always
        // shown.
        if (activity.rewardLabel.isNotEmpty()) {
            DialogMessageText("奖励：${activity.rewardLabel}")
        }
        // The test tag lets UI tests find and type into the code field.
        InputTextField(
            value = promoCode,
            onValueChange = { promoCode = it },
            placeholder = "请输入兑换码",
            modifier = Modifier.testTag("promo_code_input"),
        )
    }
}

/**
 * Claim success dialog.
 */
@Composable
fun ClaimSuccessDialog(
    message: String,
    onDismiss: () -> Unit,
) {
    // Confirm and dismiss both call onDismiss, so any way of closing the dialog clears the message
    // that keeps it open.
    AppDialog(
        visible = true,
        title = "领取成功",
        confirmText = "确定",
        onConfirm = onDismiss,
        onDismissRequest = onDismiss,
    ) {
        // A blank message still opens the dialog, showing only its title and button.
        if (message.isNotBlank()) {
            DialogMessageText(message)
        }
    }
}
