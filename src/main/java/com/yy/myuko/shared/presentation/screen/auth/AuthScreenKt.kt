/*
 * Shows the sign-in and registration screen as a component tree built from a lazily created node,
 * with a timing trace wrapped around it. AuthScreen creates the trace, the view model and an event
 * router, then renders the scaffold node with the view model's state bound under "authState".
 * Events published through the router become back navigation, forgot-password navigation or
 * AuthAction values for the view model, and view-model side effects go to the toaster.
 * AuthScaffold keeps saveable text fields and a string-named mode ("Empty", "Remembered",
 * "Pending") that decides whether a remembered password is masked, being edited or dropped. The
 * form is composed one frame after the header, and trace hooks record its compose, measure, place
 * and draw steps.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package com.yy.myuko.shared.presentation.screen.auth

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.layout.layout
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.layout.MyukoWindowInsets
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.feature.dynamiclayout.composer.ComponentBuilder
import com.yy.myuko.feature.dynamiclayout.event.EventRouter
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode
import com.yy.myuko.feature.dynamiclayout.models.ComponentTypes
import com.yy.myuko.feature.dynamiclayout.models.invoke
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.AuthBackgroundIcon
import com.yy.myuko.shared.presentation.res.icon.Return
import com.yy.myuko.shared.presentation.screen.auth.component.AuthTitle
import com.yy.myuko.shared.presentation.screen.auth.component.LoginPage
import com.yy.myuko.shared.presentation.screen.auth.component.RegisterPage
import com.yy.myuko.shared.presentation.widget.dynamic.BackgroundBox
import com.yy.myuko.shared.presentation.widget.dynamic.GradientColorBackgroundBox

/**
 * Null outside AuthScreen, so AuthScaffold calls every form hook with ?. and works without a
 * trace.
 */
private val LocalAuthPageTrace = staticCompositionLocalOf<AuthPageTrace?> { null }

@Composable
fun AuthScreen(
    initialTab: AuthTabUiState = AuthTabUiState.Login,
    onAuthSuccess: () -> Unit,
    onBack: () -> Unit = {},
    toForgetPassword: () -> Unit = {},
) {
    // Remembered, so the trace is created once while the screen stays in composition. composeStart
    // and traceOrigin run only on that first composition.
    val trace = remember {
        AuthPageTrace.create().also { trace ->
            trace.composeStart()
            trace.traceOrigin()
        }
    }
    // Used as a one-time call on first composition; the returned value is discarded.
    remember {
        LoginPagePreheater.process.onAuthPageOpened()
    }
    // These two hooks, and the lookup between them, run on every recomposition, not only the
    // first.
    trace.vmCreateStart()
    val viewModel = viewModel { AuthViewModel() }
    trace.vmCreateEnd()
    // -1 means no measurement. State collection is timed only while the trace still reports
    // vmStateInitPending; for example, a start at 1000 and an end at 1003 report 3.
    val stateStartedAt = if (trace.vmStateInitPending) trace.nowMillis() else -1L
    val state by viewModel.stateCollectAsStateWithLifecycle()
    if (stateStartedAt >= 0L) {
        trace.vmStateInit(trace.nowMillis() - stateStartedAt)
    }
    val toaster = LocalToaster.current
    val eventRouter = remember { EventRouter() }

    // The back handler and the Unit-keyed router collector outlive single compositions, so they
    // read the tab through this updated state instead of the tab captured when they were first
    // built.
    val currentTab by rememberUpdatedState(state.currentTab)
    // On the Register tab, back returns to Login inside the screen; from Login it leaves through
    // onBack.
    val handleBack: () -> Unit = {
        if (currentTab == AuthTabUiState.Register) {
            viewModel(AuthAction.SelectTab(AuthTabUiState.Login))
        } else {
            onBack()
        }
    }
    BackHandler(onBack = handleBack)
    // Keyed by initialTab, so a new value reruns it. Login is never dispatched here, only other
    // tabs.
    LaunchedEffect(initialTab) {
        if (initialTab != AuthTabUiState.Login) {
            viewModel(AuthAction.SelectTab(initialTab))
        }
    }
    // Runs as long as this view model instance. onAuthSuccess is handed to handleEffect together
    // with each effect.
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            toaster.handleEffect(effect, onAuthSuccess)
        }
    }
    // Single collector for the screen's lifetime; the router is remembered, so publishers and this
    // collector share one instance. Any other event type falls through with no action.
    LaunchedEffect(Unit) {
        eventRouter.collectAll().collect { published ->
            when (val event = published.event) {
                is AuthUiEvent.NavigatePopBack -> handleBack()
                is AuthUiEvent.ForgetPasswordClicked -> toForgetPassword()
                is AuthAction -> viewModel(event)
            }
        }
    }
    // Reports the first frames after the screen is opened.
    LaunchedEffect(trace) {
        // Ticks frameIndex 0 through 7, each inside its own frame callback, then stops.
        repeat(8) { frameIndex ->
            withFrameNanos {
                trace.frameTick(frameIndex)
            }
        }
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .drawWithContent {
                // Wraps the whole shell's draw pass; firstDraw is called after each pass.
                trace.shellDrawBegin()
                drawContent()
                trace.shellDrawEnd()
                trace.firstDraw()
            },
        contentAlignment = Alignment.TopStart,
    ) {
        // The same trace becomes visible to the nested scaffold, so its form hooks report to this
        // screen's trace.
        CompositionLocalProvider(LocalAuthPageTrace provides trace) {
            // The registry supplies the composables the node refers to, and binds passes the
            // latest state as "authState". Reading state here recomposes the tree on each state
            // change.
            AuthScreenComponentNode(
                registry = {
                    AuthScaffold()
                    this.AuthBackgroundIcon()
                    AuthTitle()
                    BackgroundBox()
                },
                binds = {
                    infixSet("authState", state)
                },
                eventRouter = eventRouter,
            )
        }
    }
}

/**
 * Draws the background, a top-end icon, a back arrow, the current tab's title and then the form.
 * Navigation leaves through onEvent and view-model requests through onAction.
 */
@Composable
fun AuthScaffold(
    backgroundBox: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    loginSection: @Composable () -> Unit,
    registerSection: @Composable () -> Unit,
    state: AuthUiState,
    onEvent: (AuthUiEvent) -> Unit = {},
    onAction: (AuthAction) -> Unit = {},
) {
    // Each field uses TextFieldState.Saver, so typed text survives recreation. The register fields
    // stay alive while the Login tab is shown.
    val loginAccountState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val loginPasswordState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val registerEmailState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val registerPasswordState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val registerPasswordConfirmState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val registerConfirmState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    val registerCodeState = rememberSaveable(saver = TextFieldState.Saver) {
        TextFieldState()
    }
    // Shared by the login password field and the credential effects that move focus to it.
    val passwordFocusRequester = remember { FocusRequester() }
    // Holds the remembered account as seen on first composition. Only the two credential effects
    // below update it afterwards.
    var rememberedAccountForPage by rememberSaveable { mutableStateOf(state.rememberedAccount) }
    var rememberedPasswordAvailable by rememberSaveable {
        mutableStateOf(state.hasRememberedPassword)
    }
    // Kept as a string so rememberSaveable can store it. valueOf below throws on any name that is
    // not a RememberedPasswordMode constant, so every assignment must use an exact constant name.
    var rememberedPasswordModeName by rememberSaveable {
        mutableStateOf(if (state.hasRememberedPassword) "Remembered" else "Empty")
    }
    val rememberedPasswordMode = RememberedPasswordMode.valueOf(rememberedPasswordModeName)
    // Blocks the account watcher until the prefill has run, so the prefill is not counted as a
    // user edit.
    var accountInitialized by rememberSaveable { mutableStateOf(false) }
    var loginInputEdited by rememberSaveable { mutableStateOf(false) }
    var lateCredentialHandled by rememberSaveable { mutableStateOf(false) }
    // Plain remember, so after recreation this resets to false and the form is delayed one frame
    // again.
    var isAuthBodyVisible by remember { mutableStateOf(false) }
    val pageTrace = LocalAuthPageTrace.current

    // Shows the mask again only if a remembered password has not been discarded.
    fun restoreRememberedPassword() {
        if (rememberedPasswordAvailable) {
            rememberedPasswordModeName = "Remembered"
        }
    }

    // The form is composed one frame after the header.
    LaunchedEffect(Unit) {
        // Suspends until the next frame, so the header draws alone first.
        withFrameNanos { }
        isAuthBodyVisible = true
    }
    // Prefills only an empty field, so restored text wins over the remembered account.
    // Initialization is marked even when there is no remembered account.
    LaunchedEffect(Unit) {
        rememberedAccountForPage?.let { account ->
            if (loginAccountState.text.isEmpty()) {
                loginAccountState.edit {
                    replace(0, length, account)
                }
            }
        }
        accountInitialized = true
    }
    // Typing an account that differs from the remembered one discards the remembered password for
    // good. For example, with "alice" remembered, typing "alice2" sets the mode to Empty and
    // clears the password; typing back to "alice" does not restore it. An empty account never
    // counts as an edit.
    LaunchedEffect(loginAccountState) {
        snapshotFlow { loginAccountState.text.toString() }.collect { account ->
            if (!accountInitialized) return@collect
            if (account.isNotEmpty() && account != rememberedAccountForPage) {
                loginInputEdited = true
                if (rememberedPasswordAvailable) {
                    rememberedPasswordAvailable = false
                    rememberedPasswordModeName = "Empty"
                    loginPasswordState.clearText()
                }
            }
        }
    }
    // Any non-empty password marks the form edited and, with a remembered password, switches to
    // Pending so the mask is hidden. Unlike the account watcher, this is not gated by
    // accountInitialized.
    LaunchedEffect(loginPasswordState) {
        snapshotFlow { loginPasswordState.text.toString() }.collect { password ->
            if (password.isNotEmpty()) {
                loginInputEdited = true
                if (rememberedPasswordAvailable) {
                    rememberedPasswordModeName = "Pending"
                }
            }
        }
    }
    // Covers credentials that load after first composition: the key changes from false to true. It
    // acts once, guarded by the saveable lateCredentialHandled flag. It backfills only while both
    // fields are empty, untouched and no account was known at first composition.
    LaunchedEffect(state.rememberedCredentialLoaded) {
        if (!state.rememberedCredentialLoaded || lateCredentialHandled) return@LaunchedEffect
        val latestAccount = state.rememberedAccount
        if (
            latestAccount != null &&
            shouldBackfillRememberedCredential(
                accountInput = loginAccountState.text,
                passwordInput = loginPasswordState.text,
                accountEdited = loginInputEdited,
                accountPresent = rememberedAccountForPage != null,
            )
        ) {
            rememberedAccountForPage = latestAccount
            rememberedPasswordAvailable = state.hasRememberedPassword
            rememberedPasswordModeName = if (state.hasRememberedPassword) "Remembered" else "Empty"
            loginAccountState.edit {
                replace(0, length, latestAccount)
            }
        }
        lateCredentialHandled = true
    }
    // A new revision overwrites the account regardless of user input, clears the password and
    // focuses it. The run on first composition is skipped, because the frame-delay effect is still
    // suspended and the body is not yet visible.
    LaunchedEffect(state.rememberedCredentialRevision) {
        if (!isAuthBodyVisible) return@LaunchedEffect
        val latestAccount = state.rememberedAccount ?: return@LaunchedEffect
        rememberedAccountForPage = latestAccount
        rememberedPasswordAvailable = state.hasRememberedPassword
        rememberedPasswordModeName = if (state.hasRememberedPassword) "Remembered" else "Empty"
        loginAccountState.edit {
            replace(0, length, latestAccount)
        }
        loginPasswordState.clearText()
        passwordFocusRequester.requestFocus()
    }

    // An index out of range gives an empty suffix; for example, index 3 with two suffixes yields
    // "".
    val emailSuffix = state.emailSuffixes.getOrNull(state.registerEmailSuffixIndex).orEmpty()
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        backgroundBox()
        Box(
            modifier = Modifier
                .windowInsetsPadding(MyukoWindowInsets.getSystemBars())
                .padding(horizontal = MyukoTheme.paddings.huge),
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(top = MyukoTheme.paddings.giant),
            ) {
                icon()
            }

            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The click publishes NavigatePopBack, which AuthScreen routes to handleBack, so
                // the arrow and system back behave alike.
                Icon(
                    modifier = Modifier
                        .padding(vertical = MyukoTheme.paddings.huge)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null,
                            onClick = {
                                onEvent(AuthUiEvent.NavigatePopBack.INSTANCE)
                            },
                        ),
                    imageVector = AppIcons.Return,
                    contentDescription = null,
                    tint = MyukoTheme.colorScheme.textAndIconColorPrimary,
                )
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.massive))
                // A title config from state takes priority; the section passed in is only the
                // fallback when the config is null.
                when (state.currentTab) {
                    AuthTabUiState.Login -> {
                        state.loginTitleConfig?.let {
                            AuthTitle(it)
                        } ?: loginSection()
                    }

                    AuthTabUiState.Register -> {
                        state.registerTitleConfig?.let {
                            AuthTitle(it)
                        } ?: registerSection()
                    }
                }
                Spacer(modifier = Modifier.height(MyukoTheme.paddings.giant))
                // The custom layout measures and places the child at 0,0 with its own size, so it
                // changes nothing on screen and only adds trace points.
                if (isAuthBodyVisible) {
                    Box(
                        modifier = Modifier
                            .layout { measurable, constraints ->
                                pageTrace?.formMeasureBegin()
                                val placeable = measurable.measure(constraints)
                                pageTrace?.formMeasureEnd()
                                layout(placeable.width, placeable.height) {
                                    pageTrace?.formPlaced()
                                    placeable.place(0, 0)
                                }
                            }
                            .drawWithContent {
                                pageTrace?.formDrawBegin()
                                drawContent()
                                pageTrace?.formDrawEnd()
                                pageTrace?.formFirstDraw()
                            },
                    ) {
                        // Brackets the composition of the page content, together with
                        // formComposeEnd below.
                        pageTrace?.formComposeBegin()
                        when (state.currentTab) {
                            AuthTabUiState.Login -> {
                                // The mask placeholder is passed only while a remembered password
                                // is available and the mode is Remembered; otherwise null.
                                AuthScreenWidgets.LoginPage(
                                    loginAccountState,
                                    loginPasswordState,
                                    state.isSubmitting,
                                    rememberedPasswordAvailable,
                                    if (rememberedPasswordAvailable &&
                                        rememberedPasswordMode == RememberedPasswordMode.Remembered
                                    ) "••••••••" else null,
                                    passwordFocusRequester,
                                    { focused ->
                                        if (focused && rememberedPasswordAvailable &&
                                            rememberedPasswordModeName == "Remembered"
                                        ) {
                                            // Focusing the password hides the mask by moving from
                                            // Remembered to Pending.
                                            rememberedPasswordModeName = "Pending"
                                        } else if (!focused && rememberedPasswordAvailable &&
                                            rememberedPasswordModeName == "Pending" &&
                                            loginPasswordState.text.isEmpty()
                                        ) {
                                            // Losing focus in Pending with an empty password
                                            // brings the mask back.
                                            restoreRememberedPassword()
                                        }
                                    },
                                    {
                                        // Clears the field, leaves masked mode and focuses the
                                        // password field for typing.
                                        loginPasswordState.clearText()
                                        rememberedPasswordModeName = "Pending"
                                        passwordFocusRequester.requestFocus()
                                    },
                                    { onAction(AuthAction.SelectTab(AuthTabUiState.Register)) },
                                    { onEvent(AuthUiEvent.ForgetPasswordClicked.INSTANCE) },
                                    {
                                        // The remembered password is used only when it is still
                                        // available, the account equals the remembered one and no
                                        // password was typed. With "alice" remembered, "alice" and
                                        // "" give SubmitLogin("alice", "", true); "alice" and "x"
                                        // give ("alice", "x", false).
                                        val account = loginAccountState.text.toString()
                                        val password = loginPasswordState.text.toString()
                                        val useRememberedPassword = rememberedPasswordAvailable &&
                                            rememberedAccountForPage == account &&
                                            password.isEmpty()
                                        onAction(
                                            AuthAction.SubmitLogin(
                                                account,
                                                if (useRememberedPassword) "" else password,
                                                useRememberedPassword,
                                            ),
                                        )
                                    },
                                    state.loginPasswordError
                                        ?.takeIf {
                                            // The error message is passed only when isShownFor
                                            // accepts the key built from the current account and
                                            // password inputs.
                                            it.isShownFor(
                                                loginInputKey(
                                                    loginAccountState.text.toString(),
                                                    loginPasswordState.text.toString(),
                                                ),
                                            )
                                        }
                                        ?.message,
                                )
                            }

                            else -> {
                                // This else branch covers the Register tab.
                                AuthScreenWidgets.RegisterPage(
                                    registerEmailState,
                                    registerPasswordState,
                                    registerPasswordConfirmState,
                                    registerConfirmState,
                                    registerCodeState,
                                    state.sendCodeUiState,
                                    emailSuffix,
                                    state.emailSuffixes,
                                    state.passwordPolicy,
                                    state.isSubmitting,
                                    { index ->
                                        onAction(AuthAction.ChangeEmailSuffixIndex(index))
                                    },
                                    {
                                        // The email is read before synchronizing, so the action
                                        // receives the original input even if the field is then
                                        // rewritten to its prefix.
                                        val email = registerEmailState.text.toString()
                                        synchronizeRegisterEmailInput(
                                            registerEmailState,
                                            email,
                                            state.emailSuffixes,
                                            state.registerEmailSuffixIndex,
                                        )
                                        onAction(AuthAction.SendCaptcha(email))
                                    },
                                    {
                                        onAction(AuthAction.SelectTab(AuthTabUiState.Login))
                                    },
                                    {
                                        val email = registerEmailState.text.toString()
                                        synchronizeRegisterEmailInput(
                                            registerEmailState,
                                            email,
                                            state.emailSuffixes,
                                            state.registerEmailSuffixIndex,
                                        )
                                        onAction(
                                            AuthAction.SubmitRegister(
                                                email,
                                                registerPasswordState.text.toString(),
                                                registerPasswordConfirmState.text.toString(),
                                                registerConfirmState.text.toString(),
                                                registerCodeState.text.toString(),
                                            ),
                                        )
                                    },
                                    state.registerEmailError
                                        ?.takeIf { it.isShownFor(registerEmailState.text.toString()) }
                                        ?.message,
                                )
                            }
                        }
                        pageTrace?.formComposeEnd()
                    }
                }
            }
        }
    }
}

/**
 * Rewrites the field to the bare prefix only when resolution is Ready with an explicit suffix; in
 * every other case the field is left as typed.
 */
private fun synchronizeRegisterEmailInput(
    emailState: TextFieldState,
    input: String,
    emailSuffixes: List<String>,
    fallbackSuffixIndex: Int,
) {
    val resolved = resolveRegisterEmail(input, emailSuffixes, fallbackSuffixIndex)
    if (resolved is RegisterEmailResolution.Ready && resolved.hasExplicitSuffix) {
        emailState.edit {
            replace(0, length, resolved.emailPrefix)
        }
    }
}

/**
 * True only when all four hold; any typing, an edit flag, or an account already known at first
 * composition blocks the backfill.
 */
fun shouldBackfillRememberedCredential(
    accountInput: CharSequence,
    passwordInput: CharSequence,
    accountEdited: Boolean,
    accountPresent: Boolean,
): Boolean {
    return accountInput.isEmpty() &&
            passwordInput.isEmpty() &&
            !accountEdited &&
            !accountPresent
}

/**
 * The vector is rebuilt only when the background colour changes, then tinted with the page
 * background colour.
 */
@Composable
fun AuthBackgroundIcon() {
    val backgroundColor = MyukoTheme.colorScheme.textAndIconColorBg
    val backgroundIcon = remember(backgroundColor) {
        AppIcons.AuthBackgroundIcon(backgroundColor)
    }
    Icon(
        imageVector = backgroundIcon,
        contentDescription = "AuthBackgroundIcon",
        tint = MyukoTheme.colorScheme.bgColorPage,
    )
}

/**
 * Built on first access and then reused by every AuthScreen. Both titles share the two text lines
 * and differ only in their three prefix segments, each paired with a Boolean flag.
 */
val AuthScreenComponentNode: ComponentNode by lazy {
    val backgroundIcon = ComponentBuilder.AuthBackgroundIcon()
    val backgroundBox = with(ComponentBuilder) {
        ComponentTypes.GradientColorBackgroundBox()
    }
    val loginTitle = ComponentBuilder.AuthTitle(
        texts = listOf(
            "登录注册，",
            "解锁你的专属影视世界",
        ),
        prefixes = mapOf(
            "立即登录，轻松完成任务，" to false,
            "免费会员" to true,
            "马上到手～" to false,
        ),
        formCentered = true,
    )
    val registerTitle = ComponentBuilder.AuthTitle(
        texts = listOf(
            "登录注册，",
            "解锁你的专属影视世界",
        ),
        prefixes = mapOf(
            "新用户注册，解锁" to false,
            "更多专属权益" to true,
            "，畅享海量好片～" to false,
        ),
        formCentered = true,
    )
    // The argument names match AuthScaffold's slots, so the built children fill backgroundBox,
    // icon and the two fallback title sections.
    ComponentBuilder.AuthScaffold(
        backgroundBox = backgroundBox,
        icon = backgroundIcon,
        loginSection = loginTitle,
        registerSection = registerTitle,
    )
}
