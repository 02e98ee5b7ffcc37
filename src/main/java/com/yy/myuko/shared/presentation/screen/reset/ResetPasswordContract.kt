package com.yy.myuko.shared.presentation.screen.reset

import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

/** The change-password form: the three fields, the policy they are checked against, the dialog. */
data class ResetPasswordUiState(
    val passwordPolicy: PasswordPolicy = PasswordPolicy.default,
    val oldPassword: String = "",
    val newPassword: String = "",
    val ensurePassword: String = "",
    val showConfirmDialog: Boolean = false,
    val isSubmitting: Boolean = false,
)

sealed interface ResetPasswordAction {
    data object ClearOldPassword : ResetPasswordAction
    data object ClearNewPassword : ResetPasswordAction
    data object ClearEnsurePassword : ResetPasswordAction
    data class OldPasswordChanged(val oldPassword: String) : ResetPasswordAction
    data class NewPasswordChanged(val newPassword: String) : ResetPasswordAction
    data class EnsurePasswordChanged(val ensurePassword: String) : ResetPasswordAction
    data object Back : ResetPasswordAction
    data object ForgotPassword : ResetPasswordAction
    data object Submit : ResetPasswordAction
    data object DismissConfirmDialog : ResetPasswordAction
    data object ConfirmSubmit : ResetPasswordAction
}

sealed interface ResetPasswordEffect {
    /** [isLoginScreen]: the toast belongs to the login screen the flow goes on to. */
    data class ShowToast(val message: String, val isLoginScreen: Boolean) : ResetPasswordEffect
    data object TryNavigateToLoginScreen : ResetPasswordEffect
    data object NavigateBack : ResetPasswordEffect
    /** [phone]: the account the forgotten-password flow starts with, empty when unknown. */
    data class NavigateToForgetPassword(val phone: String) : ResetPasswordEffect
}

/** Navigation requests of the view model; the screen carries them out. */
internal class ResetPasswordNavigation(private val viewModel: ResetPasswordViewModel) {
    fun navigateBack() = viewModel.poseEffect(ResetPasswordEffect.NavigateBack)

    fun navigateToForgetPasswordScreen(phone: String) =
        viewModel.poseEffect(ResetPasswordEffect.NavigateToForgetPassword(phone))
}

internal val ResetPasswordViewModel.platformHelper: ResetPasswordNavigation
    get() = ResetPasswordNavigation(this)
