package com.yy.myuko.shared.presentation.screen.profileedit

import com.yy.myuko.shared.domain.profile.model.PresetAvatar

/**
 * The profile form: the edited values, the server values they started from (original*), and which
 * picker sheet is open. sex: 0 secret, 1 male, 2 female.
 */
data class ProfileEditState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val nickname: String = "",
    val sex: Int = 0,
    val birthday: String = "",
    val avatarUrl: String = "",
    /** The preset avatar picked in this edit; empty when the avatar is unchanged. */
    val selectedAvatarId: String = "",
    val presetAvatars: List<PresetAvatar> = emptyList(),
    val avatarsLoading: Boolean = false,
    val avatarSheetShown: Boolean = false,
    val nicknameSheetShown: Boolean = false,
    val genderSheetShown: Boolean = false,
    val birthdaySheetShown: Boolean = false,
    val isSaving: Boolean = false,
    val originalNickname: String = "",
    val originalSex: Int = 0,
    val originalBirthday: String = "",
    val originalAvatar: String = "",
) {
    /** Something differs from what the server holds, so Save has work to do. */
    val isModified: Boolean
        get() = nickname != originalNickname || sex != originalSex || birthday != originalBirthday ||
            selectedAvatarId.isNotEmpty()

    // The names the screen reads.
    val error: String? get() = errorMessage
    val isAvatarsLoading: Boolean get() = avatarsLoading
    val showAvatarSheet: Boolean get() = avatarSheetShown
    val showNicknameSheet: Boolean get() = nicknameSheetShown
    val showGenderSheet: Boolean get() = genderSheetShown
    val showBirthdaySheet: Boolean get() = birthdaySheetShown
    val genderDisplay: String get() = genderIntToText(sex)
    val birthdayDisplay: String get() = birthday.ifBlank { "未设置" }
}

sealed interface ProfileEditAction {
    data class NicknameChanged(val nickname: String) : ProfileEditAction
    data class GenderChanged(val sex: Int) : ProfileEditAction
    data class BirthdayChanged(val birthday: String) : ProfileEditAction
    data class AvatarSelected(val avatarId: String, val avatarUrl: String) : ProfileEditAction
    data object ShowAvatarSheet : ProfileEditAction
    data object HideAvatarSheet : ProfileEditAction
    data object ShowNicknameSheet : ProfileEditAction
    data object HideNicknameSheet : ProfileEditAction
    data object ShowGenderSheet : ProfileEditAction
    data object HideGenderSheet : ProfileEditAction
    data object ShowBirthdaySheet : ProfileEditAction
    data object HideBirthdaySheet : ProfileEditAction
    data object Retry : ProfileEditAction
    data object Save : ProfileEditAction
}

sealed interface ProfileEditEffect {
    data class ShowMessage(val message: String) : ProfileEditEffect
    data object SaveSuccess : ProfileEditEffect
    data object Back : ProfileEditEffect
}

internal fun genderIntToText(sex: Int): String = when (sex) {
    1 -> "男"
    2 -> "女"
    else -> "保密"
}

internal fun genderTextToInt(text: String): Int = when (text) {
    "男" -> 1
    "女" -> 2
    else -> 0
}

/** A text toast at [level]. */
internal fun com.yy.myuko.core.ui.foundation.widgets.toast.Toaster.show(
    text: String,
    level: com.yy.myuko.core.ui.foundation.widgets.toast.ToastLevel,
) = show(com.yy.myuko.core.ui.foundation.widgets.toast.Toast.Text(text, level = level))

/** The birthday the server takes, "yyyy-MM-dd". */
internal fun parseBirthdayInput(year: Int, month: Int, day: Int): String =
    "$year-${month.toString().padStart(2, '0')}-${day.toString().padStart(2, '0')}"
