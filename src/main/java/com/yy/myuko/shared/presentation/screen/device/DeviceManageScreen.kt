/*
 * Renders the login-device management screen from the state of DeviceManageViewModel, and turns
 * user input into DeviceManageAction values passed to the model's dispatchAction.
 * DeviceManageScreen collects the state and the one-shot side effects, and it keeps the pending
 * deletion target as local Compose state. It then hands everything to the stateless
 * DeviceManageContent. DeviceManageContent chooses one body: loading, load error, the device list
 * for the primary device, or a guide panel for any other device. It then layers four dialogs whose
 * visibility comes from state flags or from the local deletion target. Device cards compute their
 * tags from LoginDevice flags and from the number of whole days since lastLogin.
 */
package com.yy.myuko.shared.presentation.screen.device

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.domain.device.model.LoginDevice
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Crown
import com.yy.myuko.shared.presentation.res.icon.Equipment
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialog
import com.yy.myuko.shared.presentation.util.toRelativeDateText
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PageLoadingIndicator
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.SmallButton
import com.yy.myuko.shared.presentation.widget.StatusPlaceholder
import com.yy.myuko.shared.presentation.widget.StatusState
import com.yy.myuko.shared.presentation.widget.rememberPageLoadingShown

/**
 * 登录设备管理页
 *
 * - 主设备视图：设备列表 + 数量提示 + 底部说明
 * - 副设备视图：引导面板（设置主设备按钮）
 * - 切换主设备确认弹窗
 * - 主设备邮箱验证码弹窗
 * - 绑定邮箱弹窗
 * - 删除设备确认
 */

@Composable
fun DeviceManageScreen(
    onBack: () -> Unit,
    model: DeviceManageViewModel = viewModel { DeviceManageViewModel() },
) {
    // Lifecycle-aware collection, so the state stops updating while the screen is below the
    // started state.
    val state by model.state.collectAsStateWithLifecycle()
    // Read once during composition, because the side-effect coroutine below cannot read
    // composition locals itself.
    val toaster = LocalToaster.current
    // Pending device for the delete confirmation, held here rather than in the model's state; a
    // non-null value is what shows the confirm dialog.
    var deleteTarget by remember { mutableStateOf<com.yy.myuko.shared.domain.device.model.LoginDevice?>(null) }

    // 收集副作用
    LaunchedEffect(model) {
        // Keyed on model, so collection starts once per model instance and restarts only if a
        // different model is passed in. A ShowDeleteConfirm effect does not delete anything; it
        // only stores the device until the user confirms.
        model.sideEffects.collect { effect ->
            when (effect) {
                is DeviceManageEffect.ShowMessage -> toaster.show(effect.message)
                is DeviceManageEffect.ShowDeleteConfirmDialog -> deleteTarget = effect.device
            }
        }
    }

    // Confirming sends ConfirmDelete with the stored device and then clears it, so the dialog
    // closes either way; if the target is already null, nothing is dispatched.
    DeviceManageContent(
        state = state,
        deleteTarget = deleteTarget,
        onAction = model.dispatchAction,
        onBack = onBack,
        onDismissDelete = { deleteTarget = null },
        onConfirmDelete = {
            deleteTarget?.let { model.dispatchAction(DeviceManageAction.ConfirmDelete(it)) }
            deleteTarget = null
        },
    )
}

/**
 * Stateless: every change goes out through onAction, except the delete confirmation, which goes
 * through its own callbacks. The send-code button shows only in the Ready states. Its label has
 * one branch for each SendCodeUiState case, for example "重新发送(30s)" while cooling down with 30
 * seconds left. Confirm in the verify dialog is enabled only when the code has exactly 6
 * characters and no verification is running.
 */
@Composable
fun DeviceManageContent(
    state: DeviceManageState,
    deleteTarget: LoginDevice?,
    onAction: (DeviceManageAction) -> Unit,
    onBack: () -> Unit,
    onDismissDelete: () -> Unit,
    onConfirmDelete: () -> Unit,
) {
    // 主验证码 TextFieldState
    val primaryCodeState = rememberTextFieldState(initialText = state.primaryVerifyCode)
    // Connects the text field to state.primaryVerifyCode in both directions; the user's edits go
    // back to the model as PrimaryVerifyCodeChanged, so the model's copy is the one that gets
    // checked and submitted.
    TextFieldSyncEffect(
        textFieldState = primaryCodeState,
        text = state.primaryVerifyCode,
        onTextChange = { _, it -> onAction(DeviceManageAction.PrimaryVerifyCodeChanged(it)) },
    )

    // --- 主内容 ---
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorSecondaryPage),
    ) {
        // Always shown above whichever body branch is chosen, so back navigation works while
        // loading and after a failure.
        NavBar(title = "登录设备管理", onBack = onBack)
        // Branch order matters: loading wins over failure, and failure wins over the primary or
        // guide views, so a failed load never shows a stale list.
        when {
            // The loading branch depends on the value returned by rememberPageLoadingShown, not
            // directly on isLoading.
            rememberPageLoadingShown(state.isLoading) -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                PageLoadingIndicator()
            }
            // The retry button re-dispatches Refresh; its label is state.loadError.
            state.isLoadFailed -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                // Centred in a full-size Box, the same way as the loading indicator.
                StatusPlaceholder(
                    state = StatusState.Error(
                        onRetry = { onAction(DeviceManageAction.Refresh) },
                        message = state.loadError,
                    ),
                )
            }
            // Only a primary device sees the list. Otherwise the guide is shown, and its button is
            // disabled while any operation, code send or verification is in progress. Tapping it
            // does nothing when currentDevice is null.
            state.isPrimaryView -> DeviceListView(state = state, onAction = onAction)
            else -> GuideView(
                enabled = !state.isOperating &&
                    state.sendCodeUiState !is SendCodeUiState.Sending &&
                    !state.isVerifyingPrimary,
                onSetPrimary = {
                    state.currentDevice?.let { onAction(DeviceManageAction.RequestSetPrimary(it)) }
                },
            )
        }
    }

    // --- 切换主设备确认弹窗（独立组件） ---
    LoginDevicePrimaryChangeConfirmDialog(
        show = state.showChangePrimaryConfirm,
        enabled = !state.isOperating,
        isOperating = state.isOperating,
        onDismissRequest = { onAction(DeviceManageAction.CancelChangePrimary) },
        onConfirm = { onAction(DeviceManageAction.ConfirmChangePrimary) },
    )

    // --- 主设备邮箱验证弹窗（独立组件） ---
    LoginDeviceEmailVerifyDialog(
        show = state.showPrimaryVerifyDialog,
        emailMask = state.primaryEmailMask,
        verifyCodeState = primaryCodeState,
        onSendCode = { onAction(DeviceManageAction.SendPrimaryVerifyCode) },
        onDismissRequest = { onAction(DeviceManageAction.DismissPrimaryVerifyDialog) },
        onConfirm = { onAction(DeviceManageAction.SubmitPrimaryVerifyCode) },
        showSendCodeButton = state.sendCodeUiState is SendCodeUiState.Ready,
        sendCodeText = when (val ui = state.sendCodeUiState) {
            is SendCodeUiState.Ready.Idle -> "发送验证码"
            is SendCodeUiState.Ready.ReSend -> "重新发送"
            is SendCodeUiState.Cooldown -> "重新发送(${ui.remainingSeconds}s)"
            else -> "发送中..."
        },
        confirmEnabled = state.primaryVerifyCode.length == 6 && !state.isVerifyingPrimary,
        confirmInProgress = state.isVerifyingPrimary,
    )

    // --- 绑定邮箱弹窗（独立组件） ---
    BindEmailDialog(
        show = state.showBindEmailDialog,
        onDismissRequest = { onAction(DeviceManageAction.DismissBindEmail) },
        onSwitchToLogin = { onAction(DeviceManageAction.DismissBindEmail) },
        onSuccess = { onAction(DeviceManageAction.BindEmailSuccess) },
    )

    // --- 删除设备确认 ---
    ConfirmDialog(
        visible = deleteTarget != null,
        msg = "是否确认下线该设备？下线后该设备需重新登录，且将被视为新设备。",
        onCancel = onDismissDelete,
        onConfirm = onConfirmDelete,
    )
}

/**
 * 主设备视图 — 设备列表
 */
@Composable
private fun DeviceListView(
    state: DeviceManageState,
    onAction: (DeviceManageAction) -> Unit,
) {
    // The whole list scrolls as one column, with the summary lines above it and the footer note
    // below it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
    ) {
        // 限制提示
        Column(modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.large)) {
            // Count text and limit text are taken from the state as they are; nothing is formatted
            // here.
            SingleText(
                text = state.deviceCountText,
                style = MyukoTheme.typography.bodyLarge,
            )
            // Second summary line, in a smaller label style.
            SingleText(
                text = state.maxConcurrentText,
                style = MyukoTheme.typography.labelLarge,
            )
        }

        // 设备列表
        Column(
            modifier = Modifier.padding(horizontal = MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.huge),
        ) {
            // Cards appear in the order of state.devices.
            for (device in state.devices) {
                // The remove callback is built per device and captures that device, so a tap
                // dispatches DeleteDevice for the right entry.
                DeviceCard(
                    device = device,
                    onRemove = if (device.canDelete) {
                        { onAction(DeviceManageAction.DeleteDevice(device)) }
                    } else {
                        // A null callback makes DeviceCard leave out the remove button for devices
                        // that cannot be deleted.
                        null
                    },
                )
            }
        }

        // 底部说明
        Text(
            text = "为保障您的账号安全，请及时移除不常用或陌生设备。",
            style = MyukoTheme.typography.labelLarge,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            modifier = Modifier.padding(MyukoTheme.paddings.huge),
        )
    }
}

/**
 * 设备卡片
 */
@Composable
private fun DeviceCard(
    device: LoginDevice,
    onRemove: (() -> Unit)?,
) {
    // Text column on the left, weighted to take the full width; the remove button sits inside that
    // column, not beside it.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = MyukoTheme.colorScheme.bgColorContainer,
                shape = MyukoTheme.shapes.mediumSmall,
            )
            .padding(MyukoTheme.paddings.mediumLarge),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumSmall),
        verticalAlignment = Alignment.Top,
    ) {
        // weight(1f) lets long names and models take up the row's free width.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumSmall),
        ) {
            // 标记行：主设备 / 本机 / 副设备 / 超期未用
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.mediumSmall),
            ) {
                // The name comes first, then the tags in a fixed order: primary, current,
                // secondary, inactive.
                SingleText(
                    text = device.deviceName,
                    style = MyukoTheme.typography.bodyLarge,
                )

                // 主设备标记：皇冠图标 + "主设备"
                if (device.isPrimary) {
                    // The crown is tinted brandColor, while the tag next to it uses theMostColor.
                    Icon(
                        imageVector = AppIcons.Crown,
                        contentDescription = "主设备",
                        modifier = Modifier.size(14.dp),
                        tint = MyukoTheme.colorScheme.brandColor,
                    )
                    // isPrimary selects the primary accent colour in DeviceTag.
                    DeviceTag(text = "主设备", isPrimary = true)
                }

                // 本机标记
                if (device.isCurrent) {
                    // Can appear together with the primary tag when this device is both primary
                    // and current.
                    DeviceTag(text = "本机")
                }

                // 副设备标记：不是主设备且不是本机
                if (!device.isPrimary && !device.isCurrent) {
                    // The secondary tag appears only when neither other flag is set, so a device
                    // never shows both "副设备" and "主设备" or "本机".
                    DeviceTag(text = "副设备")
                }

                // 超期未用标记：lastLogin 超过 180 天
                val daysSinceLogin = calculateInactiveDays(device.lastLogin)
                // Strictly greater than: 180 days shows no tag, and 181 days shows "超181天未用". It
                // is independent of the other tags and can appear alongside any of them.
                if (daysSinceLogin > 180) {
                    // isError draws the tag in the error colour.
                    DeviceTag(text = "超${daysSinceLogin}天未用", isError = true)
                }
            }

            // 设备型号
            if (!device.deviceModel.isBlank()) {
                // Left out for blank models, so no empty line is laid out.
                SingleText(
                    text = device.deviceModel,
                    style = MyukoTheme.typography.labelLarge,
                    color = MyukoTheme.colorScheme.textAndIconColorAverage,
                )
            }

            // 最近访问
            SingleText(
                text = "最近访问：${device.lastLogin.toRelativeDateText()}",
                style = MyukoTheme.typography.labelLarge,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
            )

            // 移除按钮
            if (onRemove != null) {
                // Border and click target use the same pill shape; the padding comes after
                // clickable, so the padded area is also tappable. indication = null means there is
                // no press ripple.
                Row(
                    modifier = Modifier
                        .border(
                            width = 1.dp,
                            color = MyukoTheme.colorScheme.errorColor,
                            shape = CircleShape,
                        )
                        .clickable(
                            indication = null,
                            interactionSource = remember { MutableInteractionSource() },
                            onClick = onRemove,
                        )
                        .padding(
                            horizontal = MyukoTheme.paddings.mediumLarge,
                            vertical = MyukoTheme.paddings.extraSmall,
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
                ) {
                    // A single text child; the spacedBy arrangement has no effect with one item.
                    SingleText(
                        text = "移除设备",
                        style = MyukoTheme.typography.labelLarge,
                        color = MyukoTheme.colorScheme.errorColor,
                    )
                }
            }
        }
    }
}

/**
 * 副设备 — 引导面板
 */
@Composable
private fun GuideView(
    enabled: Boolean,
    onSetPrimary: () -> Unit,
) {
    // Weighted spacers above (1f) and below (2f) share the leftover height in a 1:2 ratio, so the
    // block sits above the vertical centre.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = MyukoTheme.paddings.huge),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Center,
    ) {
        // 上方弹性间距
        Spacer(modifier = Modifier.weight(1f))

        // 设备图标
        Box(
            modifier = Modifier
                .size(80.dp)
                .background(
                    color = MyukoTheme.colorScheme.bgColorSecondaryPage,
                    shape = MyukoTheme.shapes.mediumSmall,
                ),
            contentAlignment = Alignment.Center,
        ) {
            // Decorative only; its contentDescription is null, so screen readers skip it.
            Icon(
                imageVector = AppIcons.Equipment,
                contentDescription = null,
                modifier = Modifier.size(40.dp),
                tint = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
        }

        // Fixed gaps from theme tokens separate the icon, the title, the text and the button.
        Spacer(modifier = Modifier.height(MyukoTheme.paddings.massive))

        // Single-line title above the explanation.
        SingleText(
            text = "请先设置主设备",
            style = MyukoTheme.typography.titleMedium,
        )

        // Smaller gap between the title and the explanation.
        Spacer(modifier = Modifier.height(MyukoTheme.paddings.large))

        // The explicit \n splits the explanation into two centred lines.
        Text(
            text = "为保障账号安全，您的账号仅限本人设备使用。\n仅主设备具备查看和管理登录设备的权限，请将常用设备设为主设备。",
            style = MyukoTheme.typography.bodySmall,
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            letterSpacing = 0.26.sp,
            textAlign = TextAlign.Center,
        )

        // Largest gap, placed before the action button.
        Spacer(modifier = Modifier.height(MyukoTheme.paddings.giant))

        // Fixed 200.dp width; enabled comes from the caller, which disables it during any
        // in-flight operation.
        SmallButton(
            modifier = Modifier.width(200.dp),
            enabled = enabled,
            contentPadding = PaddingValues(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.mediumLarge,
            ),
            onClick = onSetPrimary,
        ) {
            // Label of the only action on this panel.
            Text(text = "设置为主设备")
        }

        // 下方弹性间距（权重为上方的 2 倍，使内容居中偏上）
        Spacer(modifier = Modifier.weight(2f))
    }
}

/**
 * 设备标签（主设备/副设备/本机/超期未用）
 */
@Composable
private fun DeviceTag(
    text: String,
    isPrimary: Boolean = false,
    isError: Boolean = false,
) {
    // Primary takes precedence over error when both flags are true; otherwise the tag uses the
    // neutral colour.
    val accentColor = when {
        // Primary tags use theMostColor.
        isPrimary -> MyukoTheme.colorScheme.theMostColor
        // Error tags use errorColor, as used for the inactive-days tag.
        isError -> MyukoTheme.colorScheme.errorColor
        else -> MyukoTheme.colorScheme.textAndIconColorAverage
    }
    // Text and border share accentColor, so each tag is drawn as a coloured outline.
    SingleText(
        text = text,
        style = MyukoTheme.typography.labelSmall,
        color = accentColor,
        modifier = Modifier
            .border(
                width = 1.dp,
                color = accentColor,
                shape = MyukoTheme.shapes.small,
            )
            .padding(horizontal = MyukoTheme.paddings.small, vertical = 2.dp),
    )
}

/**
 * 计算设备最后登录距今天数
 */
private fun calculateInactiveDays(lastLogin: Long): Int {
    // Compared with lastLogin in the same millisecond units.
    val nowMs = currentTimeMillis()
    // Integer division by 86_400_000 ms per day truncates. For example, 190.9 days gives 190, and
    // 3 × 86_400_000 ms gives 3. A lastLogin later than now gives zero or a negative count, which
    // never passes the 180-day check.
    return ((nowMs - lastLogin) / 86_400_000L).toInt()
}
