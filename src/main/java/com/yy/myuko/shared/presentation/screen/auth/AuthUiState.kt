package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig
import com.yy.myuko.shared.domain.auth.model.AuthTitleDefaults
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

// 管理整个登录/注册页面的逻辑状态
@Stable
data class AuthUiState(
    // 当前页面停留在登录还是注册 tab
    val currentTab: AuthTabUiState = AuthTabUiState.Login,

    // 整个页面可用的可选邮箱后缀列表
    val emailSuffixes: List<String> = emptyList(),

    // 注册表单当前所选邮箱后缀的下标
    val registerEmailSuffixIndex: Int = 0,

    // 表示是否正在提交登录或者注册请求
    val isSubmitting: Boolean = false,

    // 登录或注册表单的提交请求
    val submitRequest: AuthSubmitRequest? = null,

    // 发送验证码按钮的当前状态
    val sendCodeUiState: SendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE,

    // 发送验证码时使用的邮箱
    val sendCodeEmail: String? = null,

    // 登录页标题配置
    val loginTitleConfig: AuthTitleConfig = AuthTitleDefaults.login,

    // 注册页标题配置
    val registerTitleConfig: AuthTitleConfig = AuthTitleDefaults.register,

    // 密码策略
    val passwordPolicy: PasswordPolicy = PasswordPolicy.default,

    // 已记住的账号
    val rememberedAccount: String? = null,

    // 是否已经记住密码
    val hasRememberedPassword: Boolean = false,

    // 已记住凭据的版本号
    val rememberedCredentialRevision: Int = 0,

    // 是否需要把焦点移到已记住密码的输入框
    val shouldFocusRememberedPasswordInput: Boolean = false,

    // 记住的凭据是否已加载
    val rememberedCredentialLoaded: Boolean = false,

    // 注册邮箱错误
    val registerEmailError: AuthFieldError? = null,

    // 登录密码错误
    val loginPasswordError: AuthFieldError? = null,
)
