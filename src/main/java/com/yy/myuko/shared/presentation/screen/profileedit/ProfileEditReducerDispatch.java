/*
 * Routes a state update to one of six ProfileEditViewModel reduce functions, chosen by the
 * caseIndex fixed at construction, and passes boundArg along with the incoming state. Each case
 * casts boundArg to the type its target expects, so whoever builds an instance must pair the index
 * with a matching argument. A mismatch fails with ClassCastException only when invoke runs, not
 * when the instance is created.
 */
package com.yy.myuko.shared.presentation.screen.profileedit;

import com.yy.myuko.shared.domain.profile.error.ProfileError;
import com.yy.myuko.shared.domain.profile.model.PresetAvatarPage;

import kotlin.jvm.functions.Function1;

/** ProfileEditViewModel 中各 reduce 的桥接分发。 */
public final class ProfileEditReducerDispatch implements Function1 {
  public final int caseIndex;
  public final Object boundArg;

  public ProfileEditReducerDispatch(Object boundArg, int caseIndex) {
    this.caseIndex = caseIndex;
    this.boundArg = boundArg;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return ProfileEditViewModel$1.reduceNicknameChanged(
            ((ProfileEditAction$NicknameChanged) boundArg),
            ((ProfileEditState) state));
      case 1:
        return ProfileEditViewModel$2.reduceGenderChanged(
            ((ProfileEditAction$GenderChanged) boundArg),
            ((ProfileEditState) state));
      case 2:
        return ProfileEditViewModel$3.reduceBirthdayChanged(
            ((ProfileEditAction$BirthdayChanged) boundArg),
            ((ProfileEditState) state));
      case 3:
        return ProfileEditViewModel$4.reduceAvatarSelected(
            ((ProfileEditAction$AvatarSelected) boundArg),
            ((ProfileEditState) state));
      case 4:
        return ProfileEditViewModel$loadPresetAvatars$1.applyPresetAvatars(
            ((PresetAvatarPage) boundArg),
            ((ProfileEditState) state));
      // Every index other than 0 to 4, negative ones included, ends up here, so boundArg must then
      // be a ProfileError.
      default:
        return ProfileEditViewModel$loadProfile$1.applyProfileError(
            ((ProfileError) boundArg),
            ((ProfileEditState) state));
    }
  }
}
