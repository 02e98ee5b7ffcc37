/*
 * Hands a captured UserProfile and the incoming ProfileEditState to one of two
 * ProfileEditViewModel$loadProfile$1 functions, selected by caseIndex.
 */
package com.yy.myuko.shared.presentation.screen.profileedit;

import com.yy.myuko.shared.domain.profile.model.UserProfile;

import kotlin.jvm.functions.Function1;

/** ProfileEditViewModel 中 loadProfile 使用 UserProfile 的 state reducer。 */
public final class UserProfileReducer implements Function1 {
  public final int caseIndex;
  public final UserProfile profile;

  public UserProfileReducer(UserProfile profile, int caseIndex) {
    this.caseIndex = caseIndex;
    this.profile = profile;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return ProfileEditViewModel$loadProfile$1.applyProfile(
            profile,
            ((ProfileEditState) state));
      // Every index except 0 reaches mergeFallbackProfile, so only 0 selects applyProfile; the
      // same profile instance goes to whichever function runs.
      default:
        return ProfileEditViewModel$loadProfile$1.mergeFallbackProfile(
            profile,
            ((ProfileEditState) state));
    }
  }
}
