/*
 * The login form: account and password fields, the field error, the forgot-password and register
 * links and the login button. With a remembered password the password field shows a fixed mask
 * and a clear action; the page decides when the mask shows and what a submit sends.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.style.TextDecoration
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.widgets.Spacer
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets
import com.yy.myuko.shared.presentation.widget.InputTextField as WidgetInputTextField
import com.yy.myuko.shared.presentation.widget.PasswordTextField as WidgetPasswordTextField
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Stateless login form: the caller owns both field states, the loading and error values and every
 * callback, and this form only reads them and forwards taps. hasRememberedPassword and
 * rememberedPasswordMask are separate inputs. The first decides whether the login button is ready.
 * The second changes how the password field looks and whether the clear action shows.
 */
@Composable
fun AuthScreenWidgets.LoginPage(
    account: TextFieldState,
    password: TextFieldState,
    isLoading: Boolean,
    hasRememberedPassword: Boolean,
    rememberedPasswordMask: String?,
    passwordFocusRequester: FocusRequester,
    onPasswordFocusChange: (Boolean) -> Unit,
    onClearRememberedPassword: () -> Unit,
    onRegisterClick: () -> Unit,
    onForgetPasswordClick: () -> Unit,
    onLoginClick: () -> Unit,
    errorMessage: String?,
) {
    // Held here so the button's click handler can drop focus from the fields before calling
    // onLoginClick.
    val focusManager = LocalFocusManager.current
    // Ready once an account is typed and a password is typed or remembered.
    val isButtonReady = account.text.isNotEmpty() && (password.text.isNotEmpty() || hasRememberedPassword)
    // The outer column fills the screen, pads for the soft keyboard and scrolls, so the button and
    // links stay reachable when the keyboard is up or the screen is short.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This inner column groups the two fields and the error line, so the theme's extra spacing
        // applies only between them.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = MyukoTheme.shapes.extraSpacedBy,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The account field has no error state; only the password field is flagged by
            // errorMessage.
            WidgetInputTextField(state = account, placeholder = "请输入邮箱")
            // The Box lets the clear action sit over the password field's end edge. CenterStart
            // aligns the field, and the clear text sets its own CenterEnd alignment.
            Box(contentAlignment = Alignment.CenterStart) {
                // With a remembered password, the mask string stands in as the placeholder, so the
                // field looks filled while its state may be empty. The visibility toggle is hidden
                // then, because there is no typed text to reveal. The IME action calls
                // onLoginClick directly, without the focus clearing that the button does.
                WidgetPasswordTextField(
                    state = password,
                    placeholder = rememberedPasswordMask ?: "请输入密码",
                    showVisibilityToggle = rememberedPasswordMask == null,
                    isError = errorMessage != null,
                    focusRequester = passwordFocusRequester,
                    onFocusChange = onPasswordFocusChange,
                    onImeAction = onLoginClick,
                )
                // The clear action appears only while a mask is passed, so removing the mask is up
                // to the caller.
                if (rememberedPasswordMask != null) {
                    // The horizontal padding keeps the label off the field's end edge, and
                    // indication = null draws no ripple on tap.
                    SingleText(
                        text = "清除",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(horizontal = MyukoTheme.paddings.huge)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = null,
                                onClick = onClearRememberedPassword,
                            ),
                        style = MyukoTheme.typography.bodyMedium,
                        color = MyukoTheme.colorScheme.brandColor,
                    )
                }
            }
            // The error line appears for any non-null message. An empty string still renders a
            // blank line and still flags the password field.
            if (errorMessage != null) {
                InlineHelperText(
                    message = errorMessage,
                    isError = true,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = MyukoTheme.paddings.medium),
                )
            }
        }
        Spacer(MyukoTheme.paddings.large)
        // The forgot-password link is right-aligned under the fields, and a tap only calls
        // onForgetPasswordClick.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            SingleText(
                text = "忘记密码？",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onForgetPasswordClick,
                ),
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.textAndIconColorSecondary,
            )
        }
        Spacer(MyukoTheme.paddings.giant)
        // isReady comes from isButtonReady above; isLoading is passed through unchanged from the
        // caller.
        UniversalButton(
            modifier = Modifier.fillMaxWidth(),
            shape = MyukoTheme.shapes.smallMedium,
            isReady = isButtonReady,
            isLoading = isLoading,
            onClick = {
                focusManager.clearFocus()
                onLoginClick()
            },
        ) {
            SingleText(text = "登录")
        }
        Spacer(MyukoTheme.paddings.huge)
        // Register prompt: the lead-in text and the underlined link share the brand colour, but
        // only the link is clickable.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
        ) {
            SingleText(
                text = "还没有账号？",
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.brandColor,
            )
            SingleText(
                text = "立即注册",
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onRegisterClick,
                ),
                style = MyukoTheme.typography.bodyMedium,
                color = MyukoTheme.colorScheme.brandColor,
                textDecoration = TextDecoration.Underline,
            )
        }
    }
}
