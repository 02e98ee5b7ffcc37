/*
 * Hosts the bind-email form as a full page, with a nav bar and a submit button, using the same
 * view model, actions and effects as the dialog. Leaving the page and the bound callback happen
 * only in response to view-model effects, never directly from a tap.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.presentation.widget.NavBar

/**
 * Bind-email page: the same form as [BindEmailDialog]; leaves through [onBack], and after a binding
 * through [onBound] with the bound address.
 */
@Composable
fun BindingEmailScreen(onBack: () -> Unit, onBound: (email: String) -> Unit = { onBack() }) {
    val viewModel = viewModel { BindingEmailViewModel() }
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                is BindingEmailEffect.ShowToast -> toaster.show(effect.message)
                BindingEmailEffect.NavigateBack -> onBack()
                // state is read through its delegate when the effect arrives, so the address
                // passed is the form's value at that moment, not at first composition.
                BindingEmailEffect.BindSuccess -> onBound(state.fullEmail)
            }
        }
    }
    Column(Modifier.fillMaxSize()) {
        // The back tap becomes an action, and onBack runs only once the view model emits
        // NavigateBack.
        NavBar(title = "绑定邮箱", onBack = { viewModel(BindingEmailAction.Back) })
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            BindingEmailForm(state) { viewModel(it) }
            // Enabled under the same rule as the dialog's confirm: no submit in flight, with a
            // non-blank code and prefix.
            Button(
                onClick = { viewModel(BindingEmailAction.Submit) },
                enabled = !state.isSubmitting && state.captcha.isNotBlank() && state.emailLocal.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
            ) { Text("绑定") }
        }
    }
}
