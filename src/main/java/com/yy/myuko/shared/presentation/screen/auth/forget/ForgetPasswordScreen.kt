/*
 * Shows the password-reset form and connects it to a ForgetPasswordViewModel. The view model's
 * state is collected and drives every field, the captcha button, the requirement text and the
 * confirm button. User actions go back to the view model as ForgetPasswordAction values through
 * invoke. One-off effects come in on a separate flow and are handled by SideEffectCollector.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel

import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.Spacer as WidgetSpacer
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets
import com.yy.myuko.shared.presentation.screen.auth.component.AttentionIconText
import com.yy.myuko.shared.presentation.screen.auth.getButtonText
import com.yy.myuko.shared.presentation.screen.auth.getCanSend
import com.yy.myuko.shared.presentation.screen.auth.mapper.toRequirementDescription
import com.yy.myuko.shared.presentation.widget.CaptchaTextField
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.PasswordTextField
import com.yy.myuko.shared.presentation.widget.UniversalButton

@Composable
fun ForgetPasswordScreen(
    onBack: () -> Unit,
    onSuccess: () -> Unit,
) {
    // The factory lambda runs only when the current ViewModelStoreOwner has no instance yet, so
    // recomposition reuses the same view model and its state.
    val viewModel = viewModel { ForgetPasswordViewModel() }
    // Collection follows the lifecycle. Because the value is read through the delegate, every
    // state change recomposes whatever reads it.
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on the view model, so effects are collected once per instance. The toaster and
    // onSuccess captured at start are kept, because neither is a key.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect(
            SideEffectCollector(
                toaster = toaster,
                onSuccess = onSuccess,
            )
        )
    }
    // State and view model are passed in explicitly, so the content takes all its data as
    // parameters.
    ForgetPasswordScreenContent(
        onBack = onBack,
        state = state,
        viewModel = viewModel,
    )
}

@Composable
fun ForgetPasswordScreenContent(
    onBack: () -> Unit,
    state: ForgetPasswordState,
    viewModel: ForgetPasswordViewModel,
) {
    // Fills the screen with the page background. The system-bar insets keep the content clear of
    // the status and navigation bars.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MyukoTheme.colorScheme.bgColorPage)
            .windowInsetsPadding(MyukoWindowInsets.systemBars),
        verticalArrangement = Arrangement.Top,
    ) {
        NavBar(
            title = "找回密码",
            onBack = onBack,
        )
        Spacer(modifier = Modifier.height(MyukoTheme.paddings.giant))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    horizontal = MyukoTheme.paddings.huge
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            InputTextField(
                textInputState = state.email,
                hint = "请输入邮箱",
            )
            WidgetSpacer(MyukoTheme.paddings.large)
            // The captcha button needs a non-empty email and a send state that getCanSend allows.
            // For example, an empty email disables it whatever sendCodeUiState holds.
            CaptchaTextField(
                textInputState = state.verifyCode,
                captchaButtonText = getButtonText(state.sendCodeUiState),
                canSend = state.email.text.isNotEmpty() &&
                        getCanSend(state.sendCodeUiState),
                onClickCaptcha = {
                    viewModel.invoke(ForgetPasswordAction.SendCaptcha)
                },
            )
            WidgetSpacer(MyukoTheme.paddings.large)
            PasswordTextField(
                textInputState = state.password,
                hint = "请输入密码",
            )
            WidgetSpacer(MyukoTheme.paddings.large)
            PasswordTextField(
                textInputState = state.confirmPassword,
                hint = "请再次输入密码",
            )
            WidgetSpacer(MyukoTheme.paddings.large)
            // The rule text is built from the state's passwordPolicy, so it changes whenever the
            // policy in state changes.
            Text(
                text = state.passwordPolicy.toRequirementDescription(),
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
                style = MyukoTheme.typography.labelLarge,
            )
            WidgetSpacer(MyukoTheme.paddings.giant)
            // Enabled only when all four fields are non-blank, and it does not compare the two
            // passwords. The email uses isNotBlank here but isNotEmpty for the captcha. So an
            // email of only spaces enables sending a code but not submitting. While isSubmitting
            // is true, the button shows its loading state.
            UniversalButton(
                text = "确认",
                modifier = Modifier.fillMaxWidth(),
                isEnabled = state.email.text.isNotBlank() &&
                        state.verifyCode.text.isNotBlank() &&
                        state.password.text.isNotBlank() &&
                        state.confirmPassword.text.isNotBlank(),
                isLoading = state.isSubmitting,
                onClick = {
                    viewModel.invoke(ForgetPasswordAction.Submit)
                },
            )
            // The weighted spacer takes the leftover height, pushing the notice below it to the
            // bottom of the column.
            Spacer(modifier = Modifier.weight(1f))
            AuthScreenWidgets.AttentionIconText(
                modifier = Modifier.padding(
                    vertical = MyukoTheme.paddings.huge
                ),
                text = "由于系统升级，短信验证码功能已停用。若验证码无法接收，请通过「我的-帮助反馈」提交尽可能详细的账户信息（如邮箱、昵称、最近登录时间等），便于工作人员核实并助您找回账号。",
            )
        }
    }
}
