/*
 * Drives the profile edit screen in an MVI style. Construction starts a profile load and registers
 * one suspend handler per action class in actionHandlers; each handler either changes state
 * through updateState or emits a one-off effect through poseEffect. The state holds each editable
 * value next to its original value: Save compares the two and sends only what differs, and a
 * successful save makes the current values the new originals. Network work runs in
 * backgroundScope. A failed profile load falls back to the repository's cached profile when one
 * exists.
 */
package com.yy.myuko.shared.presentation.screen.profileedit

import com.yy.myuko.core.ui.foundation.viewmodel.AbsMviViewModel
import com.yy.myuko.shared.domain.profile.ProfileRepository
import com.yy.myuko.shared.domain.profile.error.toFriendlyMessage
import com.yy.myuko.shared.domain.profile.model.UpdateProfileInput
import com.yy.myuko.shared.domain.profile.usecase.GetUserProfileUseCase
import com.yy.myuko.shared.domain.profile.usecase.UpdateProfileUseCase
import com.yy.myuko.shared.presentation.widget.offlineAwareErrorText
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * 编辑资料 ViewModel — MVI 架构。
 */
class ProfileEditViewModel :
    AbsMviViewModel<ProfileEditState, Any, ProfileEditEffect>(),
    KoinComponent {
    /**
     * The three dependencies are resolved lazily from Koin on first access, and the first access
     * is the loadProfile call made from init.
     */
    private val getUserProfileUseCase: GetUserProfileUseCase by inject()
    private val updateProfileUseCase: UpdateProfileUseCase by inject()
    private val profileRepository: ProfileRepository by inject()

    override val initialState: ProfileEditState = ProfileEditState()

    init {
        // loadProfile only launches a coroutine and returns at once, so handler registration below
        // does not wait for the network.
        loadProfile()

        // 更新昵称
        val onNicknameChanged: suspend (ProfileEditAction.NicknameChanged) -> Unit = { action ->
            updateState { it.copy(nickname = action.nickname) }
        }
        // Handlers are keyed by the action's KClass, so each action type has exactly one handler
        // and a later assignment for the same class replaces the earlier one.
        actionHandlers[ProfileEditAction.NicknameChanged::class] = onNicknameChanged

        val onGenderChanged: suspend (ProfileEditAction.GenderChanged) -> Unit = { action ->
            updateState {
                // Picking a gender also closes its sheet in the same state update, so the UI never
                // sees the new value with the sheet still open.
                it.copy(
                    sex = action.sex,
                    genderSheetShown = false,
                )
            }
        }
        actionHandlers[ProfileEditAction.GenderChanged::class] = onGenderChanged

        val onBirthdayChanged: suspend (ProfileEditAction.BirthdayChanged) -> Unit = { action ->
            updateState {
                it.copy(
                    birthday = action.birthday,
                    birthdaySheetShown = false,
                )
            }
        }
        actionHandlers[ProfileEditAction.BirthdayChanged::class] = onBirthdayChanged

        // avatarUrl only drives what is displayed. selectedAvatarId is what Save submits, and a
        // non-empty id is what marks the avatar as changed.
        val onAvatarSelected: suspend (ProfileEditAction.AvatarSelected) -> Unit = { action ->
            updateState {
                it.copy(
                    avatarUrl = action.avatarUrl,
                    selectedAvatarId = action.avatarId,
                    avatarSheetShown = false,
                )
            }
        }
        actionHandlers[ProfileEditAction.AvatarSelected::class] = onAvatarSelected

        // 首次打开头像弹窗时加载预设头像
        val onShowAvatarSheet: suspend (ProfileEditAction.ShowAvatarSheet) -> Unit = { _ ->
            if (state.value.presetAvatars.isEmpty()) {
                loadPresetAvatars()
            }
            updateState { it.copy(avatarSheetShown = true) }
        }
        actionHandlers[ProfileEditAction.ShowAvatarSheet::class] = onShowAvatarSheet

        val onHideAvatarSheet: suspend (ProfileEditAction.HideAvatarSheet) -> Unit = { _ ->
            updateState { it.copy(avatarSheetShown = false) }
        }
        actionHandlers[ProfileEditAction.HideAvatarSheet::class] = onHideAvatarSheet

        val onShowNicknameSheet: suspend (ProfileEditAction.ShowNicknameSheet) -> Unit = { _ ->
            updateState { it.copy(nicknameSheetShown = true) }
        }
        actionHandlers[ProfileEditAction.ShowNicknameSheet::class] = onShowNicknameSheet

        val onHideNicknameSheet: suspend (ProfileEditAction.HideNicknameSheet) -> Unit = { _ ->
            updateState { it.copy(nicknameSheetShown = false) }
        }
        actionHandlers[ProfileEditAction.HideNicknameSheet::class] = onHideNicknameSheet

        val onShowGenderSheet: suspend (ProfileEditAction.ShowGenderSheet) -> Unit = { _ ->
            updateState { it.copy(genderSheetShown = true) }
        }
        actionHandlers[ProfileEditAction.ShowGenderSheet::class] = onShowGenderSheet

        val onHideGenderSheet: suspend (ProfileEditAction.HideGenderSheet) -> Unit = { _ ->
            updateState { it.copy(genderSheetShown = false) }
        }
        actionHandlers[ProfileEditAction.HideGenderSheet::class] = onHideGenderSheet

        val onShowBirthdaySheet: suspend (ProfileEditAction.ShowBirthdaySheet) -> Unit = { _ ->
            updateState { it.copy(birthdaySheetShown = true) }
        }
        actionHandlers[ProfileEditAction.ShowBirthdaySheet::class] = onShowBirthdaySheet

        val onHideBirthdaySheet: suspend (ProfileEditAction.HideBirthdaySheet) -> Unit = { _ ->
            updateState { it.copy(birthdaySheetShown = false) }
        }
        actionHandlers[ProfileEditAction.HideBirthdaySheet::class] = onHideBirthdaySheet

        // 重试加载
        val onRetry: suspend (ProfileEditAction.Retry) -> Unit = { _ ->
            if (!state.value.isLoading) {
                updateState {
                    it.copy(
                        isLoading = true,
                        errorMessage = null,
                    )
                }
                loadProfile()
            }
        }
        actionHandlers[ProfileEditAction.Retry::class] = onRetry

        // 保存编辑：只提交发生变化的字段
        val onSave: suspend (ProfileEditAction.Save) -> Unit = { _ ->
            val current = state.value
            if (current.isModified && !current.isSaving) {
                updateState { it.copy(isSaving = true) }

                // Each flag compares the edited value with its original. Example: nickname "Bo"
                // with originalNickname "Bo" gives false, and name is sent as null.
                val nicknameChanged = current.nickname != current.originalNickname
                val sexChanged = current.sex != current.originalSex
                val birthdayChanged = current.birthday != current.originalBirthday
                // The avatar is judged by its selected id, not by comparing avatarUrl with
                // originalAvatar. The id is reset to "" after a successful save, so the same
                // avatar is not resubmitted.
                val avatarChanged =
                    current.selectedAvatarId.isNotEmpty()

                // Unchanged fields are passed as null. A birthday that changed to a blank value is
                // also passed as null, exactly like an unchanged one.
                val input =
                    UpdateProfileInput(
                        name = if (nicknameChanged) current.nickname else null,
                        newFace = if (avatarChanged) current.selectedAvatarId else null,
                        sex = if (sexChanged) current.sex else null,
                        birthday = if (birthdayChanged && current.birthday.isNotBlank()) current.birthday else null,
                    )

                // On failure the user sees a friendly message and isSaving is cleared, while the
                // edits stay in state so Save can be tried again. On success SaveSuccess is
                // emitted before the originals are updated.
                updateProfileUseCase(input).fold(
                    ifLeft = { error ->
                        poseEffect(ProfileEditEffect.ShowMessage(error.toFriendlyMessage()))
                        updateState { it.copy(isSaving = false) }
                    },
                    ifRight = {
                        poseEffect(ProfileEditEffect.SaveSuccess)
                        // 保存成功后以当前值作为新的原始值
                        updateState { saved ->
                            saved.copy(
                                isSaving = false,
                                selectedAvatarId = "",
                                originalNickname = saved.nickname,
                                originalSex = saved.sex,
                                originalBirthday = saved.birthday,
                                originalAvatar = saved.avatarUrl,
                            )
                        }
                    },
                )
            }
        }
        actionHandlers[ProfileEditAction.Save::class] = onSave
    }

    /**
     * 加载预设头像列表。
     */
    private fun loadPresetAvatars() {
        // avatarsLoading is raised before the request and cleared in both result branches, so the
        // sheet's loading indicator cannot stay on after a finished fetch.
        backgroundScope.launch {
            updateState { it.copy(avatarsLoading = true) }
            profileRepository.getPresetAvatarPage().fold(
                ifLeft = { error ->
                    poseEffect(ProfileEditEffect.ShowMessage(error.toFriendlyMessage()))
                    updateState { it.copy(avatarsLoading = false) }
                },
                ifRight = { page ->
                    updateState {
                        // The fetched page replaces presetAvatars entirely, so a non-empty result
                        // stops further fetches on later sheet openings.
                        it.copy(
                            presetAvatars = page.list,
                            avatarsLoading = false,
                        )
                    }
                },
            )
        }
    }

    /**
     * Fills the form from the profile use case. Both branches clear isLoading. Afterwards the
     * screen shows either the data or errorMessage, never a spinner.
     */
    private fun loadProfile() {
        backgroundScope.launch {
            getUserProfileUseCase().fold(
                ifLeft = { error ->
                    // 请求失败时回退到缓存的资料
                    val cachedProfile = profileRepository.userProfile.value
                    if (cachedProfile != null) {
                        // The cached fallback restores only nickname and avatar. ifEmpty keeps
                        // anything already in the form, for example text typed before a Retry. Sex
                        // and birthday are left unchanged, and the error is shown as a transient
                        // message rather than an error screen.
                        updateState {
                            it.copy(
                                isLoading = false,
                                errorMessage = null,
                                nickname = it.nickname.ifEmpty { cachedProfile.name },
                                avatarUrl = it.avatarUrl.ifEmpty { cachedProfile.avatar },
                                originalNickname = cachedProfile.name,
                                originalAvatar = cachedProfile.avatar,
                            )
                        }
                        poseEffect(ProfileEditEffect.ShowMessage(error.toFriendlyMessage()))
                    } else {
                        // With no cached profile, the screen gets a persistent errorMessage built
                        // by offlineAwareErrorText. onRetry clears it before loading again.
                        updateState {
                            it.copy(
                                isLoading = false,
                                errorMessage = offlineAwareErrorText(error.toFriendlyMessage()),
                            )
                        }
                    }
                },
                ifRight = { profile ->
                    updateState {
                        // Success sets each current field and its original to the same server
                        // value, so nothing differs until the user edits. Values typed before the
                        // response arrived are overwritten.
                        it.copy(
                            isLoading = false,
                            errorMessage = null,
                            nickname = profile.name,
                            sex = profile.sex,
                            birthday = profile.birthday,
                            avatarUrl = profile.avatar,
                            originalNickname = profile.name,
                            originalSex = profile.sex,
                            originalBirthday = profile.birthday,
                            originalAvatar = profile.avatar,
                        )
                    }
                },
            )
        }
    }
}
