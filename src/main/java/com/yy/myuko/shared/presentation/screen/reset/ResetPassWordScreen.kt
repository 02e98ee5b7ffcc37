/*
 * The change-password screen: old, new and repeated password, the policy text, a forgotten-password
 * link and a confirm step before the change is sent.
 */
package com.yy.myuko.shared.presentation.screen.reset

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.navigation.ForgetPasswordRouter
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.SingleText
import com.yy.myuko.shared.presentation.widget.UniversalButton

/**
 * Side effects become toasts or navigation callbacks. The forgotten-password effect calls
 * onNavigationRegister without its phone. The form renders from state and reports everything back
 * through dispatchAction.
 */
@Composable
fun ResetPassWordScreen(
    onNavigationLogin: () -> Unit,
    onNavigationBack: () -> Unit,
    onNavigationRegister: () -> Unit,
    viewModel: ResetPasswordViewModel = viewModel { ResetPasswordViewModel() },
) {
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    // Keyed on the view model, collection starts once and is cancelled when the screen leaves
    // composition, so effects are handled only while it is shown.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is ResetPasswordEffect.ShowToast -> toaster.show(effect.message)
                ResetPasswordEffect.TryNavigateToLoginScreen -> onNavigationLogin()
                ResetPasswordEffect.NavigateBack -> onNavigationBack()
                is ResetPasswordEffect.NavigateToForgetPassword -> onNavigationRegister()
            }
        }
    }
    // The content holds no state of its own: every edit, clear and click goes back as an action
    // and returns as new state.
    ResetPasswordContent(state, viewModel.dispatchAction)
}

/**
 * The graph's form of the password change: a done change returns through [onSuccess], "forgot
 * password" opens the forgotten-password flow. [email] is the account when the graph knows it;
 * the form itself asks only for the passwords.
 */
@Composable
fun ResetPasswordScreen(email: String?, onBack: () -> Unit, onSuccess: () -> Unit) {
    val navigator = LocalNavigator.current
    // The login effect arrives as onSuccess. The forgotten-password effect opens
    // ForgetPasswordRouter.INSTANCE on the current navigator.
    ResetPassWordScreen(
        onNavigationLogin = onSuccess,
        onNavigationBack = onBack,
        onNavigationRegister = { navigator.navigate(ForgetPasswordRouter.INSTANCE) },
    )
}

@Composable
fun ResetPasswordContent(state: ResetPasswordUiState, onAction: (ResetPasswordAction) -> Unit) {
    // ConfirmDialog is called after this Column rather than inside it, so it does not take part in
    // the form's vertical layout.
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage)) {
        NavBar("修改密码", { onAction(ResetPasswordAction.Back) })
        Column(
            Modifier.fillMaxWidth().padding(MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            // Each field shows state and sends changes and clears as actions. MaskPassword shows
            // one dot per character, so "abc" appears as three dots while the state keeps the real
            // text.
            InputTextField(
                value = state.oldPassword,
                onValueChange = { onAction(ResetPasswordAction.OldPasswordChanged(it)) },
                placeholder = "请输入旧密码",
                outputTransformation = MaskPassword,
                options = PasswordKeyboard,
                onClear = { onAction(ResetPasswordAction.ClearOldPassword) },
            )
            InputTextField(
                value = state.newPassword,
                onValueChange = { onAction(ResetPasswordAction.NewPasswordChanged(it)) },
                placeholder = "请输入新密码",
                outputTransformation = MaskPassword,
                options = PasswordKeyboard,
                onClear = { onAction(ResetPasswordAction.ClearNewPassword) },
            )
            InputTextField(
                value = state.ensurePassword,
                onValueChange = { onAction(ResetPasswordAction.EnsurePasswordChanged(it)) },
                placeholder = "请再次输入新密码",
                outputTransformation = MaskPassword,
                options = PasswordKeyboard,
                onClear = { onAction(ResetPasswordAction.ClearEnsurePassword) },
            )
            // The text comes straight from the policy; for example, minLength 6 and maxLength 20
            // give "密码长度 6-20 位".
            SingleText(
                text = state.passwordPolicy.let { "密码长度 ${it.minLength}-${it.maxLength} 位" },
                style = MyukoTheme.typography.labelLarge,
                color = MyukoTheme.colorScheme.textAndIconColorAverage,
            )
            TextButton(onClick = { onAction(ResetPasswordAction.ForgotPassword) }) { Text("忘记密码？") }
            // While isSubmitting is true the button shows its loading state; a tap always sends
            // Submit, and the view model decides what follows.
            UniversalButton(
                text = "确认修改",
                modifier = Modifier.fillMaxWidth(),
                loading = state.isSubmitting,
                onClick = { onAction(ResetPasswordAction.Submit) },
            )
        }
    }
    // The dialog's visibility follows showConfirmDialog alone. Cancel sends DismissConfirmDialog
    // and confirm sends ConfirmSubmit, the action that follows Submit.
    ConfirmDialog(
        visible = state.showConfirmDialog,
        msg = "修改密码后需重新登录，是否继续？",
        onCancel = { onAction(ResetPasswordAction.DismissConfirmDialog) },
        onConfirm = { onAction(ResetPasswordAction.ConfirmSubmit) },
    )
}

/** Shows each typed character as a dot. */
private val MaskPassword = OutputTransformation { replace(0, length, "\u2022".repeat(length)) }
/**
 * All three password fields share these options: the password keyboard type with autocorrection
 * turned off.
 */
private val PasswordKeyboard = KeyboardOptions(keyboardType = KeyboardType.Password, autoCorrectEnabled = false)
