/*
 * The card-redeem screen: the card number and password fields, a query button, and the confirm
 * dialog that shows what the queried card grants before it is used.
 */
package com.yy.myuko.shared.presentation.screen.cardredeem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.core.ui.foundation.viewmodel.stateCollectAsStateWithLifecycle
import com.yy.myuko.core.ui.foundation.widgets.toast.LocalToaster
import com.yy.myuko.core.ui.foundation.widgets.toast.show
import com.yy.myuko.shared.data.cardredeem.model.CardRedeemInfoResponse
import com.yy.myuko.shared.presentation.widget.ConfirmDialog
import com.yy.myuko.shared.presentation.widget.InputTextField
import com.yy.myuko.shared.presentation.widget.NavBar
import com.yy.myuko.shared.presentation.widget.UniversalButton

@Composable
fun CardRedeemScreen(
    onBack: () -> Unit,
    viewModel: CardRedeemViewModel = viewModel { CardRedeemViewModel() },
) {
    val state by viewModel.stateCollectAsStateWithLifecycle()
    val toaster = LocalToaster.current
    LaunchedEffect(viewModel) {
        viewModel.sideEffects.collect { effect ->
            when (effect) {
                CardRedeemEffect.NavigateBack -> onBack()
                is CardRedeemEffect.ShowToast -> toaster.show(effect.message)
            }
        }
    }
    renderCardRedeem(state, viewModel.dispatchAction)
}

@Composable
fun renderCardRedeem(state: CardRedeemState, onAction: (CardRedeemAction) -> Unit) {
    Column(Modifier.fillMaxSize().background(MyukoTheme.colorScheme.bgColorPage)) {
        NavBar("卡密兑换", { onAction(CardRedeemAction.Back) })
        Column(
            Modifier.fillMaxWidth().padding(MyukoTheme.paddings.huge),
            verticalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.large),
        ) {
            InputTextField(state.cardId, { onAction(CardRedeemAction.CardIdChanged(it)) }, "请输入卡号")
            InputTextField(state.cardPassword, { onAction(CardRedeemAction.CardPasswordChanged(it)) }, "请输入卡密")
            UniversalButton(
                text = "立即兑换",
                modifier = Modifier.fillMaxWidth(),
                enabled = state.cardRedeemUiState !is CardRedeemUiState.UnableToSubmit,
                loading = state.cardRedeemUiState == CardRedeemUiState.QueryingInfo ||
                    state.cardRedeemUiState == CardRedeemUiState.Redeeming,
                onClick = { onAction(CardRedeemAction.QueryInfo) },
            )
        }
    }
    ConfirmDialog(
        visible = state.showConfirmDialog,
        msg = state.cardRedeemResult?.describe().orEmpty(),
        onCancel = { onAction(CardRedeemAction.DismissConfirmDialog) },
        onConfirm = { onAction(CardRedeemAction.ConfirmRedeem) },
        confirmText = "确认兑换",
    )
}

/** The confirm text: the card's name and what it grants. */
internal fun CardRedeemInfoResponse.describe(): String = buildString {
    append("确认兑换「").append(name.ifBlank { cardKey }).append("」？")
    if (vipDays > 0) append("\n会员 ").append(vipDays).append(" 天")
    if (coins > 0) append("\n金币 ").append(coins)
}
