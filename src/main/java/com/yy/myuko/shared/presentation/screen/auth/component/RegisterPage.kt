/*
 * Renders the registration form as an extension on AuthScreenWidgets: email with a suffix picker,
 * verification code with a send button, password and confirmation, the password policy text, an
 * optional invitation code, a register button, a login link and an agreement checkbox. The caller
 * owns every text field through TextFieldState objects and receives actions through callbacks.
 * Only two flags live here, the agreement flag and the tooltip flag. Pressing register clears
 * focus and then either shows a tooltip bubble above the checkbox, when agreement is missing, or
 * calls onRegisterClick. Checking the box hides the bubble again.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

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
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.AnchoredPopup
import com.yy.myuko.core.ui.foundation.widgets.BubbleTooltip
import com.yy.myuko.core.ui.foundation.widgets.BubbleTooltipDefaults
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.auth.buttonText
import com.yy.myuko.shared.presentation.screen.auth.canSend
import com.yy.myuko.shared.presentation.screen.auth.mapper.toRequirementDescription
import com.yy.myuko.shared.presentation.widget.CaptchaTextField
import com.yy.myuko.shared.presentation.widget.EmailTextField
import com.yy.myuko.shared.presentation.widget.ICheckbox
import com.yy.myuko.shared.presentation.widget.InlineHelperText
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.PasswordTextField
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * The caller reads the five TextFieldStates when its callbacks fire. sendCodeUiState supplies the
 * send button's label and part of its enablement. A non-null errorMessage is drawn directly under
 * the email field. isLoading is passed straight to the register button.
 */
@Composable
fun AuthScreenWidgets.RegisterPage(
    email: TextFieldState,
    captcha: TextFieldState,
    password: TextFieldState,
    confirmPassword: TextFieldState,
    invitationCode: TextFieldState,
    sendCodeUiState: SendCodeUiState,
    currentEmailSuffix: String,
    emailSuffixes: List<String>,
    passwordPolicy: PasswordPolicy,
    isLoading: Boolean = false,
    onSuffixSelected: (Int) -> Unit = {},
    onSendCodeClick: () -> Unit = {},
    onLoginClick: () -> Unit = {},
    onRegisterClick: () -> Unit = {},
    errorMessage: String? = null,
) {
    // Held with remember rather than rememberSaveable, so it starts false on each new composition.
    // Until the user ticks the box, every register press shows the tooltip instead of submitting.
    var agreed by remember { mutableStateOf(false) }
    // Set to true only by a register press without agreement, and set to false only when the box
    // becomes checked. Unchecking the box later does not bring the bubble back.
    var showTip by remember { mutableStateOf(false) }
    // Used in the register click to drop focus from whichever text field holds it, before the
    // tooltip shows or the callback runs.
    val focusManager = LocalFocusManager.current
    // 满足以下条件时高亮：邮箱、验证码、密码、重复密码框均填写
    val isButtonReady = email.text.isNotEmpty() && captcha.text.isNotEmpty() &&
            password.text.isNotEmpty() && confirmPassword.text.isNotEmpty()
    // fillMaxSize comes before verticalScroll and imePadding keeps the content above the soft
    // keyboard, so the whole form can be scrolled while typing.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Groups the four required inputs, plus the optional error line, with the theme's extra
        // spacing. The send-code button inside this group is enabled only when the email field has
        // text and sendCodeUiState.canSend is true. An empty email therefore blocks sending
        // whatever the countdown state is.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = MyukoTheme.shapes.extraSpacedBy,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 邮箱输入框
            EmailTextField(
                state = email,
                currentEmailSuffix = currentEmailSuffix,
                availableEmailSuffixes = emailSuffixes,
                onSuffixSelected = onSuffixSelected
            )
            // Only null hides the helper. An empty string still composes an InlineHelperText and
            // takes its slot in the spacing.
            if (errorMessage != null) {
                InlineHelperText(
                    message = errorMessage,
                    isError = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MyukoTheme.paddings.medium),
                )
            }
            // 验证码输入框
            CaptchaTextField(
                state = captcha,
                buttonText = sendCodeUiState.buttonText,
                buttonEnabled = email.text.isNotEmpty() && sendCodeUiState.canSend,
                onSendCodeClick = onSendCodeClick
            )
            // 密码输入框
            PasswordTextField(
                state = password,
                labelText = "请输入密码"
            )
            // 重复密码输入框
            PasswordTextField(
                state = confirmPassword,
                labelText = "请再次输入密码"
            )
        }
        // The requirement text is built from passwordPolicy for display only. Nothing in this
        // function checks the password against the policy or compares it with the confirmation.
        Spacer(MyukoTheme.paddings.large)
        // 密码要求文字
        Text(
            text = passwordPolicy.toRequirementDescription(),
            color = MyukoTheme.colorScheme.textAndIconColorAverage,
            style = MyukoTheme.typography.labelLarge
        )
        // The invitation code is not part of isButtonReady, so leaving it empty does not affect
        // the button highlight.
        Spacer(MyukoTheme.paddings.huge)
        // 邀请码输入框
        InputTextField(
            state = invitationCode,
            labelText = "请输入邀请码（非必填）"
        )
        // 注册按钮
        Spacer(MyukoTheme.paddings.giant)
        // isReady comes from the four-field check. The click handler itself rechecks neither the
        // fields nor isLoading, so any blocking of clicks while not ready or loading depends on
        // UniversalButton.
        UniversalButton(
            modifier = Modifier.fillMaxWidth(),
            shape = MyukoTheme.shapes.smallMedium,
            contentPadding = PaddingValues(
                horizontal = MyukoTheme.paddings.huge,
                vertical = MyukoTheme.paddings.mediumLarge
            ),
            isReady = isButtonReady,
            isLoading = isLoading,
            onClick = {
                focusManager.clearFocus()
                if (!agreed) {
                    // For example, with every field filled but the box unchecked, a press shows
                    // the bubble and onRegisterClick is not called.
                    showTip = true
                } else {
                    // Reached only when agreed is true, after focus has already been cleared.
                    onRegisterClick()
                }
            }
        ) {
            SingleText(text = "注册")
        }
        // 已有账号按钮
        Spacer(MyukoTheme.paddings.huge)
        // Only the underlined second text gets a click handler. It has a remembered interaction
        // source and no indication, so taps show no ripple.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            // 按钮文字 - 已有账号
            SingleText(
                text = "已有账号？",
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.brandColor
            )
            // 按钮 - 立即登录
            SingleText(
                text = "立即登录",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onLoginClick
                ),
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.brandColor,
                textDecoration = TextDecoration.Underline
            )
        }
        // 垂直填充，在这里占满剩余空间，保证隐私协议选择框始终位于屏幕底部
        Spacer(modifier = Modifier.weight(1f))
        // 隐私协议选择框
        Row(
            modifier = Modifier
                .padding(vertical = MyukoTheme.paddings.colossal),
            horizontalArrangement = MyukoTheme.shapes.extraSmallSpacedBy,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The box wraps only the 14dp checkbox, so its top-left corner is the checkbox's
            // top-left corner. The offset math below measures from that corner.
            Box(
                modifier = Modifier,
                contentAlignment = Alignment.TopStart
            ) {
                // 勾选框的无障碍描述
                ICheckbox(
                    checked = agreed,
                    onCheckedChange = { isChecked ->
                        agreed = isChecked
                        if (isChecked) showTip = false
                    },
                    modifier = Modifier
                        .size(14.dp)
                        .semantics {
                            // Screen readers get the same wording that the tooltip shows.
                            contentDescription = "同意用户协议和隐私政策"
                        },
                )
                // 提示气泡（未勾选时点击注册后显示）
                val density = LocalDensity.current
                // This is a raw pixel value, not converted from dp. The vertical gap therefore
                // shrinks on denser screens, unlike the horizontal offset, which is density-aware.
                val verticalOffset = -8f // 气泡向上偏移8px
                // Shifts the bubble so the centre of its arrow sits over the centre of the
                // checkbox. Suppose, for illustration, density 2, ArrowWidth 12dp and ArrowOffset
                // 8dp. The checkbox centre is 28/2 = 14px, the arrow centre is 12 + 16 = 28px from
                // the bubble's left edge, and the result is 14 − 28 = −14px, moving the bubble
                // left.
                val horizontalOffsetPx = with(density) {
                    val checkboxWidth = 14.dp.toPx()
                    val arrowSize = BubbleTooltipDefaults.ArrowOffset // 尖角位置
                    val arrowWidth = BubbleTooltipDefaults.ArrowWidth // 尖角的实际宽度
                    val checkboxCenter = checkboxWidth / 2 // 勾选框中心位置的偏移（相对于Box左上角）
                    // 尖角中心相对气泡左边缘的距离
                    val arrowOuterEdge = arrowWidth.toPx() / 2 + arrowSize.toPx()
                    // 让尖角中心对齐勾选框中心
                    val targetOffsetPx = checkboxCenter - arrowOuterEdge
                    // toInt truncates toward zero, so a fractional result such as −14.6 becomes
                    // −14, at most one pixel off.
                    targetOffsetPx.toInt()
                }
                // The popup is composed only while showTip is true. The offsets above are
                // recomputed on every recomposition either way.
                if (showTip) {
                    AnchoredPopup(
                        alignment = Alignment.TopStart,
                        offset = IntOffset(horizontalOffsetPx, verticalOffset.toInt())
                    ) {
                        // White background with brand-coloured small label text. Padding comes
                        // from the tooltip defaults.
                        BubbleTooltip(
                            text = "同意用户协议和隐私政策",
                            backgroundColor = Color.White,
                            contentPadding = BubbleTooltipDefaults.ContentPadding,
                            textStyle = MyukoTheme.typography.labelSmall.copy(
                                color = MyukoTheme.colorScheme.brandColor
                            )
                        )
                    }
                }
            }
            // The two bracketed titles get brand colour through SpanStyle only. No click handling
            // is attached to them here, so the whole line behaves as plain text.
            SingleText(
                text = buildAnnotatedString {
                    append("我已阅读并同意")
                    withStyle(style = SpanStyle(color = MyukoTheme.colorScheme.brandColor)) {
                        append("《用户协议》")
                    }
                    append("和")
                    withStyle(style = SpanStyle(color = MyukoTheme.colorScheme.brandColor)) {
                        append("《隐私政策》")
                    }
                },
                style = MyukoTheme.typography.bodySmall,
                color = MyukoTheme.colorScheme.textAndIconColorPrimary
            )
        }
    }
}
