/*
 * Maps a ProfileEditState to its next state through one of fourteen ProfileEditViewModel functions
 * that need only the state itself, picked by the caseIndex given at construction. An instance
 * holds nothing but its index, so the same index always reaches the same function.
 */
package com.yy.myuko.shared.presentation.screen.profileedit;

import kotlin.jvm.functions.Function1;

/** ProfileEditViewModel 中无需捕获外部参数的 state reducer。 */
public final class ProfileEditStateSelector implements Function1 {
  public final int caseIndex;

  public ProfileEditStateSelector(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return ProfileEditViewModel$10.hideGenderSheet(((ProfileEditState) state));
      case 1:
        return ProfileEditViewModel$11.showBirthdaySheet(((ProfileEditState) state));
      case 2:
        return ProfileEditViewModel$12.hideBirthdaySheet(((ProfileEditState) state));
      case 3:
        return ProfileEditViewModel$13.markLoading(((ProfileEditState) state));
      case 4:
        // Cases 4 to 6 all call into ProfileEditViewModel$14, so only the index separates
        // markSaving, clearSelectedAvatar and clearSaving; changing an index at a call site
        // silently runs a different one.
        return ProfileEditViewModel$14.markSaving(((ProfileEditState) state));
      case 5:
        return ProfileEditViewModel$14.clearSelectedAvatar(((ProfileEditState) state));
      case 6:
        return ProfileEditViewModel$14.clearSaving(((ProfileEditState) state));
      case 7:
        return ProfileEditViewModel$5.showAvatarSheet(((ProfileEditState) state));
      case 8:
        return ProfileEditViewModel$6.hideAvatarSheet(((ProfileEditState) state));
      case 9:
        return ProfileEditViewModel$7.showNicknameSheet(((ProfileEditState) state));
      case 10:
        return ProfileEditViewModel$8.hideNicknameSheet(((ProfileEditState) state));
      case 11:
        return ProfileEditViewModel$9.showGenderSheet(((ProfileEditState) state));
      case 12:
        return ProfileEditViewModel$loadPresetAvatars$1.markAvatarsLoading(((ProfileEditState) state));
      // Any index outside 0 to 12, including negative values, falls through to
      // clearAvatarsLoading.
      default:
        return ProfileEditViewModel$loadPresetAvatars$1.clearAvatarsLoading(((ProfileEditState) state));
    }
  }
}
