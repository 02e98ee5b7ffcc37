/*
 * Drives the device management screen as a FlowRedux state machine. It loads the device list,
 * deletes and renames devices, and changes the primary device after an email verification code is
 * checked. Action handlers only set flags and pending fields on DeviceManageState. Condition
 * blocks whose onEnter runs the matching use case start when their flag becomes true, and they
 * clear that flag when done. A successful change sets isLoading back to true, which re-enters the
 * loading block and fetches the list again. Deleting a device and choosing a primary device both
 * first check the profile email and open the bind-email gate when it is missing.
 */
package com.yy.myuko.shared.presentation.screen.device

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.domain.device.usecase.DeleteDeviceUseCase
import com.yy.myuko.shared.domain.device.usecase.GetDeviceListUseCase
import com.yy.myuko.shared.domain.device.usecase.RenameDeviceUseCase
import com.yy.myuko.shared.domain.device.usecase.SetPrimaryDeviceUseCase
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.auth.startSendCodeStateMachine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Actions are typed as Any, so each handler picks its action by DeviceManageAction subtype. The
 * use cases are resolved lazily from Koin on first use.
 */
class DeviceManageViewModel : StateMachineMviViewModel<DeviceManageState, Any, DeviceManageEffect>(), KoinComponent {

    private val getDeviceListUseCase: GetDeviceListUseCase by inject()
    private val deleteDeviceUseCase: DeleteDeviceUseCase by inject()
    private val setPrimaryDeviceUseCase: SetPrimaryDeviceUseCase by inject()
    private val renameDeviceUseCase: RenameDeviceUseCase by inject()
    private val sendVerifyCodeUseCase: SendVerifyCodeUseCase by inject()
    private val getUserProfileUseCase: GetUserProfileUseCase by inject()

    /**
     * The list is fetched only when isLoading is true, so the first fetch depends on the default
     * value DeviceManageState gives that flag.
     */
    override val initialize: FlowReduxStateMachineFactory<DeviceManageState, Any>.() -> Unit = {
        initializeWith { DeviceManageState() }
    }

    override val spec: FlowReduxBuilder<DeviceManageState, Any>.() -> Unit = {
        inState<DeviceManageState> {
            // Loading: fetch the device list
            condition({ it.isLoading }) {
                // Both branches clear isLoading, so a later Refresh or a successful change can
                // enter this block again. On failure only loadError is set and the previous
                // devices list stays.
                onEnter {
                    getDeviceListUseCase().fold(
                        ifLeft = { error -> override { copy(isLoading = false, loadError = error.message) } },
                        ifRight = { info -> override { copy(isLoading = false, loadError = null, devices = info.devices, onlineCount = info.onlineCount, maxDevices = info.maxDevices, maxConcurrent = info.maxConcurrent) } },
                    )
                }
            }

            condition({ !it.isLoading }) {
                // Refresh is ignored while a fetch is running, so repeated refreshes do not stack
                // up.
                on<DeviceManageAction.Refresh>(ExecutionPolicy.CancelPrevious) {
                    override { copy(isLoading = true) }
                }
            }

            on<DeviceManageAction.DeleteDevice>(ExecutionPolicy.CancelPrevious) { action ->
                // An account without a bound email has to bind one first
                if (resolveCurrentEmailForGate().isNullOrEmpty()) {
                    // A null or empty email starts the email-gate block further down instead of
                    // showing the dialog.
                    override { copy(pendingEmailGate = true) }
                } else {
                    // State is not changed here; confirming the dialog comes back as
                    // ConfirmDelete.
                    poseEffect(DeviceManageEffect.ShowDeleteConfirmDialog(action.device)); noChange()
                }
            }

            on<DeviceManageAction.ConfirmDelete>(ExecutionPolicy.CancelPrevious) { action ->
                override { copy(isOperating = true, pendingDeleteDevice = action.device) }
            }

            // Deleting the confirmed device
            condition({ it.isOperating && it.pendingDeleteDevice != null }) {
                // isOperating is shared with renaming; which block runs depends on whether
                // pendingDeleteDevice or pendingRename is set. A failure shows the error and
                // clears the pending device without reloading. A success also sets isLoading so
                // the list is fetched again.
                onEnter {
                    val deviceId = snapshot.pendingDeleteDevice ?: return@onEnter noChange()
                    deleteDeviceUseCase(deviceId.id).fold(
                        ifLeft = { error ->
                            poseEffect(DeviceManageEffect.ShowMessage(error.message))
                            override { copy(isOperating = false, pendingDeleteDevice = null) }
                        },
                        ifRight = { override { copy(isOperating = false, pendingDeleteDevice = null, isLoading = true) } },
                    )
                }
            }

            on<DeviceManageAction.Rename>(ExecutionPolicy.CancelPrevious) { action ->
                override { copy(isOperating = true, pendingRename = PendingRename(action.deviceId, action.newName)) }
            }

            // Renaming the requested device
            condition({ it.isOperating && it.pendingRename != null }) {
                onEnter {
                    // pendingRename is split into the device id and the new name. The result is
                    // handled the same way as a delete.
                    val (deviceId, newName) = snapshot.pendingRename ?: return@onEnter noChange()
                    renameDeviceUseCase(deviceId, newName).fold(
                        ifLeft = { error ->
                            poseEffect(DeviceManageEffect.ShowMessage(error.message))
                            override { copy(isOperating = false, pendingRename = null) }
                        },
                        ifRight = { override { copy(isOperating = false, pendingRename = null, isLoading = true) } },
                    )
                }
            }

            on<DeviceManageAction.RequestSetPrimary>(ExecutionPolicy.CancelPrevious) { action ->
                val email = resolveCurrentEmailForGate()
                if (email.isNullOrEmpty()) {
                    override { copy(pendingEmailGate = true) }
                } else {
                    override {
                        copy(
                            primaryEmail = email,
                            primaryEmailMask = maskEmail(email),
                            showChangePrimaryConfirm = true,
                            primaryCandidate = action.device,
                        )
                    }
                }
            }

            on<DeviceManageAction.ConfirmChangePrimary>(ExecutionPolicy.CancelPrevious) {
                // primaryCandidate is kept here because the verify step later reads its id.
                override {
                    copy(
                        showChangePrimaryConfirm = false,
                        showPrimaryVerifyDialog = true,
                    )
                }
            }

            on<DeviceManageAction.CancelChangePrimary>(ExecutionPolicy.CancelPrevious) {
                // Only the candidate is cleared; primaryEmail stays until the next request
                // overwrites it.
                override { copy(showChangePrimaryConfirm = false, primaryCandidate = null) }
            }

            on<DeviceManageAction.BindEmailSuccess>(ExecutionPolicy.CancelPrevious) {
                // After binding, the gate is lifted and the list is reloaded.
                override { copy(pendingEmailGate = false, showBindEmailDialog = false, isLoading = true) }
            }

            on<DeviceManageAction.DismissBindEmail>(ExecutionPolicy.CancelPrevious) {
                override { copy(pendingEmailGate = false, showBindEmailDialog = false) }
            }

            // Email gate: lift it as soon as an email is bound
            condition({ it.pendingEmailGate }) {
                // The profile is queried again on entry. pendingEmailGate stays true while the
                // bind dialog is shown, so this block does not re-enter until BindEmailSuccess or
                // DismissBindEmail resets it.
                onEnter {
                    val email = resolveCurrentEmailForGate()
                    if (email.isNullOrEmpty()) {
                        override { copy(showBindEmailDialog = true) }
                    } else {
                        override { copy(pendingEmailGate = false, primaryEmail = email) }
                    }
                }
            }

            on<DeviceManageAction.PrimaryVerifyCodeChanged>(ExecutionPolicy.CancelPrevious) { action ->
                override { copy(primaryVerifyCode = action.code, primaryVerifyError = null) }
            }

            condition({ it.sendCodeUiState is SendCodeUiState.Ready }) {
                // Moving to Sending leaves this condition and enters the one below, which starts
                // the shared send-code machine. A send request made in any other state is ignored.
                on<DeviceManageAction.SendPrimaryVerifyCode>(ExecutionPolicy.CancelPrevious) {
                    override { copy(sendCodeUiState = SendCodeUiState.Sending.INSTANCE) }
                }
            }

            // Sending the verify code and its countdown run in the shared send-code state machine
            condition({ it.sendCodeUiState !is SendCodeUiState.Ready }) {
                // The target address falls back to an empty string when primaryEmail is null. The
                // send-code state is read and written through the getter and copy lambdas, and
                // send errors are shown as ShowMessage while the second callback argument is
                // ignored.
                startSendCodeStateMachine(
                    { primaryEmail ?: "" },
                    CodeType.DeviceManage,
                    sendVerifyCodeUseCase,
                    { message, _ -> poseEffect(DeviceManageEffect.ShowMessage(message)) },
                    { sendCodeUiState },
                    { copy(sendCodeUiState = it) },
                )
            }

            on<DeviceManageAction.SubmitPrimaryVerifyCode>(ExecutionPolicy.CancelPrevious) {
                // A blank code does not start verification.
                if (snapshot.primaryVerifyCode.isBlank()) {
                    noChange()
                } else {
                    override { copy(isVerifyingPrimary = true, primaryVerifyError = null) }
                }
            }

            // Verifying the code and setting the primary device
            condition({ it.isVerifyingPrimary }) {
                onEnter {
                    // With no candidate the flag is cleared and setPrimaryDeviceUseCase is not
                    // called.
                    val deviceId = snapshot.primaryCandidate?.id
                        ?: return@onEnter override { copy(isVerifyingPrimary = false) }
                    // A failure keeps the verify dialog open with the error message. A success
                    // closes it, clears the code and candidate, and reloads the list.
                    setPrimaryDeviceUseCase(deviceId, snapshot.primaryVerifyCode).fold(
                        ifLeft = { error ->
                            override { copy(isVerifyingPrimary = false, primaryVerifyError = error.message) }
                        },
                        ifRight = {
                            override {
                                copy(
                                    isVerifyingPrimary = false,
                                    showPrimaryVerifyDialog = false,
                                    primaryVerifyCode = "",
                                    primaryCandidate = null,
                                    isLoading = true,
                                )
                            }
                        },
                    )
                }
            }

            on<DeviceManageAction.DismissPrimaryVerifyDialog>(ExecutionPolicy.CancelPrevious) {
                // sendCodeUiState and primaryEmail are left as they are, so a running send or
                // countdown is not reset by dismissing.
                override {
                    copy(
                        showPrimaryVerifyDialog = false,
                        primaryVerifyCode = "",
                        primaryVerifyError = null,
                        primaryCandidate = null,
                    )
                }
            }
        }
    }

    /**
     * Resolves the user's currently-bound email for gate checks from [GetUserProfileUseCase].
     *
     * Returns `null` when the profile could not be loaded or has no email.
     */
    private suspend fun resolveCurrentEmailForGate(): String? {
        // Any failure to load the profile becomes null, so the gates treat it the same as an
        // account without an email.
        val result = getUserProfileUseCase()
        val profile = result.getOrNull() ?: return null
        return profile.email
    }

    private fun maskEmail(email: String): String {
        val atIndex = email.indexOf('@')
        if (atIndex <= 1) return email
        return "${email.first()}****${email.substring(atIndex)}"
    }
}
