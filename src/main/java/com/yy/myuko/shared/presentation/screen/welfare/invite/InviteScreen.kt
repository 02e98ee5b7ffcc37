/*
 * Renders an invite-friends page from an InviteState and sends user input back to the view model
 * as InviteAction values through dispatchAction. InviteScreen collects the state with lifecycle
 * awareness and listens to the model's side effects. It turns a CopyInviteCode effect into a
 * clipboard write, plus an optional toast, through copyInviteCode. InviteScreenContent picks one
 * of three bodies: a loading indicator, an empty-state message, or the invite details. The private
 * sections below hold no state; they only receive data and callbacks, so a copy request goes from
 * the button to the view model as an action and returns as a side effect carrying the code.
 */
package com.yy.myuko.shared.presentation.screen.welfare.invite

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.welfare.model.InviteInfo
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Return
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.TitleBar
import com.yy.myuko.shared.presentation.widget.platformAndroidSdkInt
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown
import com.yy.myuko.shared.presentation.widget.shouldShowAppCopyTip

/**
 * The default model comes from the viewModel factory, so it is scoped to the current
 * ViewModelStoreOwner and survives recomposition. Passing a model in replaces it, for example with
 * a prepared instance.
 */
@Composable
fun InviteScreen(
    onBack: () -> Unit,
    model: InviteViewModel = viewModel { InviteViewModel() },
) {
    val state by model.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // The tip lambda is remembered with the toaster as key. It keeps the same identity across
    // recompositions and is rebuilt only when LocalToaster provides a different toaster.
    val showCopyTip: (String) -> Unit =
        remember(toaster) {
            { tip: String -> toaster.show(tip) }
        }
    val clipboardManager = LocalClipboardManager.current

    // The collector is keyed on the model, so it starts once per view model and restarts only if
    // the model changes. It is cancelled when the screen leaves composition. Side effects other
    // than CopyInviteCode are ignored here.
    LaunchedEffect(model) {
        model.sideEffects.collect { sideEffect ->
            if (sideEffect is InviteEffect.CopyToClipboard) {
                // The clipboard write is passed as a lambda that wraps the text in an
                // AnnotatedString. This keeps copyInviteCode free of Compose clipboard types, so
                // it can be called with any String sink.
                copyInviteCode(
                    code = sideEffect.text,
                    setClipboardText = { clipboardManager.setText(AnnotatedString(it)) },
                    showTip = showCopyTip,
                )
            }
        }
    }

    InviteScreenContent(
        state = state,
        onAction = model.dispatchAction,
        onBack = onBack,
    )
}

/**
 * Takes no state of its own: everything shown comes from state, and every interaction leaves
 * through onAction or onBack. A hand-built InviteState is therefore enough to drive it.
 */
@Composable
fun InviteScreenContent(
    state: InviteState,
    onAction: (InviteAction) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(MyukoTheme.colorScheme.bgColorPage),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // TitleBar receives two slots by position: the back icon first, then the title text. Only
        // the icon is clickable, and it calls onBack directly without going through the view
        // model.
        TitleBar(
            {
                Icon(
                    imageVector = AppIcons.Return,
                    contentDescription = null,
                    modifier = Modifier.clickable(onClick = onBack),
                )
            },
            { SingleText(text = "邀请好友") },
        )

        // Loading takes priority over everything else. While rememberPageLoadingShown returns true
        // for state.isLoading, the details stay hidden even if inviteInfo is already present.
        if (rememberPageLoadingShown(state.isLoading)) {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                PageLoadingIndicator()
            }
        } else if (state.inviteInfo == null) {
            // Reached only when loading is done and inviteInfo is null. A centered
            // secondary-colored message fills the remaining space instead of the details.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                SingleText(
                    text = "暂无邀请活动",
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodyLarge,
                )
            }
        } else {
            // The smart cast to a non-null InviteInfo works because the previous branch handled
            // null. This requires inviteInfo to be a stable val on InviteState.
            val info = state.inviteInfo

            // weight(1f) gives this scrolling column all the height left after the title bar and
            // the bind section. As a result, the bind section stays pinned at the bottom while the
            // details scroll above it.
            Column(
                modifier =
                    Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(horizontal = MyukoTheme.paddings.medium),
                verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
                horizontalAlignment = Alignment.Start,
            ) {
                // This spacer and the one at the end add to the spacedBy gap, giving extra room at
                // the top and bottom of the scrolled content.
                Spacer(Modifier.height(MyukoTheme.paddings.small))

                SingleText(
                    text = info.activityTitle,
                    modifier = Modifier.fillMaxWidth(),
                    style =
                        MyukoTheme.typography.titleLarge.copy(
                            fontWeight = FontWeight.Bold,
                        ),
                )

                SingleText(
                    text = info.activitySubtitle,
                    color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                    style = MyukoTheme.typography.bodyMedium,
                )

                // The copy button does not touch the clipboard. It dispatches CopyInviteCode, and
                // the copy happens only when the view model emits the matching side effect that
                // InviteScreen collects.
                InviteCodeCard(
                    code = info.myInviteCode,
                    onCopy = { onAction(InviteAction.CopyInviteCode) },
                )

                Box(
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .background(
                                MyukoTheme.colorScheme.bgColorSecondaryPage,
                                MyukoTheme.shapes.medium,
                            )
                            .padding(MyukoTheme.paddings.medium),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The count is rendered with toString in brand color at 32sp. For example,
                        // totalInvited of 12 shows as "12" above the caption.
                        SingleText(
                            text = info.totalInvited.toString(),
                            color = MyukoTheme.colorScheme.brandColor,
                            style =
                                MyukoTheme.typography.titleLarge.copy(
                                    fontWeight = FontWeight.Bold,
                                    fontSize = 32.sp,
                                ),
                        )
                        SingleText(
                            text = "已邀请好友",
                            color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                            style = MyukoTheme.typography.bodySmall,
                        )
                    }
                }

                RewardInfoSection(info)

                Spacer(Modifier.height(MyukoTheme.paddings.small))
            }

            // The bind section is composed only while hasBoundInviteCode is false. Once a new
            // state reports a bound code, the input row and its divider disappear and the details
            // column takes the freed height.
            if (!info.hasBoundInviteCode) {
                // The field's text lives in state.inviteCodeInput. Each keystroke goes out as
                // UpdateInviteCodeInput and appears in the field only after it comes back in the
                // next state.
                BindInviteCodeSection(
                    inviteCode = state.inviteCodeInput,
                    isBinding = state.isBinding,
                    onInviteCodeChange = { inviteCode ->
                        onAction(InviteAction.UpdateInviteCodeInput(inviteCode))
                    },
                    onBind = { onAction(InviteAction.BindInviteCode) },
                )
            }
        }
    }
}

/**
 * Shows the user's own code as given, with no formatting, in large brand-colored text spaced 4sp
 * apart. A copy button below it calls onCopy.
 */
@Composable
private fun InviteCodeCard(
    code: String,
    onCopy: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    MyukoTheme.colorScheme.bgColorSecondaryPage,
                    MyukoTheme.shapes.medium,
                )
                .padding(MyukoTheme.paddings.medium),
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SingleText(
                text = "我的邀请码",
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
                style = MyukoTheme.typography.bodySmall,
            )
            SingleText(
                text = code,
                color = MyukoTheme.colorScheme.brandColor,
                style =
                    MyukoTheme.typography.titleLarge.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 28.sp,
                        letterSpacing = 4.sp,
                    ),
            )

            // background is applied before clip so the rounded brand-colored shape is drawn first.
            // clip then keeps the clickable ripple inside that same shape, and the padding added
            // after clickable keeps the whole padded area touchable.
            Box(
                modifier =
                    Modifier
                        .background(
                            MyukoTheme.colorScheme.brandColor,
                            MyukoTheme.shapes.mediumLarge,
                        )
                        .clip(MyukoTheme.shapes.mediumLarge)
                        .clickable(onClick = onCopy)
                        .padding(horizontal = MyukoTheme.paddings.giant, vertical = MyukoTheme.paddings.medium),
            ) {
                SingleText(
                    text = "复制邀请码",
                    color = MyukoTheme.colorScheme.textAndIconColorAnti,
                    style = MyukoTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Lays out two label-value rows for the inviter and invitee rewards. weight(1f) on each label
 * pushes the bold brand-colored value label from inviteInfo to the end edge.
 */
@Composable
private fun RewardInfoSection(inviteInfo: InviteInfo) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(
                    MyukoTheme.colorScheme.bgColorSecondaryPage,
                    MyukoTheme.shapes.medium,
                )
                .padding(MyukoTheme.paddings.medium),
        verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        horizontalAlignment = Alignment.Start,
    ) {
        SingleText(
            text = "奖励说明",
            style =
                MyukoTheme.typography.titleSmall.copy(
                    fontWeight = FontWeight.Bold,
                ),
        )

        HorizontalDivider(
            thickness = 0.5.dp,
            color = MyukoTheme.colorScheme.componentStroke,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "邀请者奖励",
                modifier = Modifier.weight(1f),
                style = MyukoTheme.typography.bodyMedium,
            )
            SingleText(
                text = inviteInfo.inviterRewardLabel,
                color = MyukoTheme.colorScheme.brandColor,
                style =
                    MyukoTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold,
                    ),
            )
        }

        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            SingleText(
                text = "被邀请者奖励",
                modifier = Modifier.weight(1f),
                style = MyukoTheme.typography.bodyMedium,
            )
            SingleText(
                text = inviteInfo.inviteeRewardLabel,
                color = MyukoTheme.colorScheme.brandColor,
                style =
                    MyukoTheme.typography.bodyMedium.copy(
                        fontWeight = FontWeight.Bold,
                    ),
            )
        }
    }
}

/**
 * Emits a divider and a row straight into the caller's Column, because it has no wrapping layout
 * of its own. In InviteScreenContent they land after the weighted scrolling column, at the bottom
 * of the page.
 */
@Composable
private fun BindInviteCodeSection(
    inviteCode: String,
    isBinding: Boolean,
    onInviteCodeChange: (String) -> Unit,
    onBind: () -> Unit,
) {
    HorizontalDivider(
        thickness = 0.5.dp,
        color = MyukoTheme.colorScheme.componentStroke,
    )

    // navigationBarsPadding sits after background, so the inset area under the system navigation
    // bar keeps the page color while the field and button are lifted above it.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(MyukoTheme.colorScheme.bgColorPage)
                .navigationBarsPadding()
                .padding(
                    horizontal = MyukoTheme.paddings.medium,
                    vertical = MyukoTheme.paddings.small,
                ),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.small),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        OutlinedTextField(
            value = inviteCode,
            onValueChange = onInviteCodeChange,
            modifier = Modifier.weight(1f),
            placeholder = { SingleText(text = "请输入邀请码") },
            singleLine = true,
            shape = MyukoTheme.shapes.medium,
        )

        // The button is active only when the input has non-whitespace text and no bind is running.
        // For example, "  " is blank, so the button stays greyed. The same condition also drives
        // clickable and the text color, so all three must change together.
        val buttonBgColor =
            if (inviteCode.isNotBlank() && !isBinding) {
                MyukoTheme.colorScheme.brandColor
            } else {
                MyukoTheme.colorScheme.bgColorSecondaryContainer
            }

        // clickable uses the same enabled condition as the colors. A tap while binding or with
        // blank input therefore dispatches nothing, which prevents a second BindInviteCode while
        // one is in flight.
        Box(
            modifier =
                Modifier
                    .background(buttonBgColor, MyukoTheme.shapes.medium)
                    .clip(MyukoTheme.shapes.medium)
                    .clickable(enabled = inviteCode.isNotBlank() && !isBinding, onClick = onBind)
                    .padding(
                        horizontal = MyukoTheme.paddings.massive,
                        vertical = MyukoTheme.paddings.extraLarge,
                    ),
        ) {
            // The label switches to the in-progress text whenever isBinding is true, even if the
            // input is blank.
            SingleText(
                text = if (isBinding) "绑定中..." else "绑定",
                color =
                    if (inviteCode.isNotBlank() && !isBinding) {
                        MyukoTheme.colorScheme.textAndIconColorAnti
                    } else {
                        MyukoTheme.colorScheme.textAndIconColorDisabled
                    },
                style = MyukoTheme.typography.labelMedium,
            )
        }
    }
}

/**
 * Always writes the code through setClipboardText. It then shows the tip only when
 * shouldShowAppCopyTip returns true for sdkInt. sdkInt is nullable and defaults to
 * platformAndroidSdkInt(); callers can pass a value to pick either branch without depending on the
 * running platform.
 */
fun copyInviteCode(
    code: String,
    setClipboardText: (String) -> Unit,
    showTip: (String) -> Unit,
    sdkInt: Int? = platformAndroidSdkInt(),
) {
    // The write comes first, so the tip is shown only after setClipboardText has returned. If
    // setClipboardText throws, the tip is skipped and the exception reaches the side-effect
    // collector.
    setClipboardText(code)
    if (shouldShowAppCopyTip(sdkInt)) {
        showTip("已复制")
    }
}
