/*
 * Wraps a single-argument callback as a no-argument action, so it can be passed where a Function0
 * is expected. Kind selects which of thirty screen or effect helpers receives the callback, and
 * the stored callback is the only state. Kinds 0 to 8 belong to the profile edit screen, 9 to the
 * rank list cell, 10 to 14 to password reset, 15 to 18 to RetainedEffectKt, and 19 onward to the
 * review page.
 */
package app.dispatch;

import androidx.compose.runtime.retain.RetainedEffectKt;

import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.RankListCellKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.reset.ResetPassWordKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MenuDismissLambda
    implements Function0 {
  public final int kind;

  /**
   * The callback is passed unchanged to every target, and this class never calls it directly. What
   * argument it finally receives depends on the chosen helper.
   */
  public final Function1 callback;

  public MenuDismissLambda(final Function1 callback, final int kind) {
    this.kind = kind;
    this.callback = callback;
  }

  @Override
  public final Object invoke() {
    // The switch covers 0 to 28 explicitly and sends every other value, such as 29, 40 or a
    // negative number, to callReviewReportDismiss. Adding a new kind therefore means inserting a
    // case before the default.
    switch (this.kind) {
      case 0:
        return ProfileEditScreenKt.saveAction(this.callback);
      case 1:
        return ProfileEditScreenKt.hideBirthdaySheetAction(this.callback);
      case 2:
        return ProfileEditScreenKt.nicknameSheetDismissed(this.callback);
      case 3:
        return ProfileEditScreenKt.onAvatarSheetDismissed(this.callback);
      case 4:
        return ProfileEditScreenKt.hideGenderSheetAction(this.callback);
      case 5:
        return ProfileEditScreenKt.genderSheetDismissed(this.callback);
      case 6:
        return ProfileEditScreenKt.birthdaySheetDismissed(this.callback);
      case 7:
        return ProfileEditScreenKt.retryAction(this.callback);
      case 8:
        return ProfileEditScreenKt.showAvatarSheetAction(this.callback);
      case 9:
        return RankListCellKt.onRankCellClick(this.callback);
      case 10:
        return ResetPassWordKt.onResetSubmit(this.callback);
      case 11:
        return ResetPassWordKt.onResetBack(this.callback);
      case 12:
        return ResetPassWordKt.onResetCodeChange(this.callback);
      case 13:
        return ResetPassWordKt.onResetPasswordChange(this.callback);
      case 14:
        return ResetPassWordKt.onResetAgain(this.callback);
      case 15:
        // Cases 15 to 18 map to c, b, d and a in that order, not alphabetically.
        return RetainedEffectKt.c(this.callback);
      case 16:
        return RetainedEffectKt.b(this.callback);
      case 17:
        return RetainedEffectKt.d(this.callback);
      case 18:
        return RetainedEffectKt.a(this.callback);
      case 19:
        return ReviewPageKt.callReviewMenuDismiss(this.callback);
      case 20:
        return ReviewPageKt.callReviewEditorDismiss(this.callback);
      case 21:
        return ReviewPageKt.forwardReviewPageAction(this.callback);
      case 22:
        return ReviewPageKt.forwardReviewPageSortChange(this.callback);
      case 23:
        return ReviewPageKt.callReviewEditorCancel(this.callback);
      case 24:
        return ReviewPageKt.forwardReviewEditorSheetAction(this.callback);
      case 25:
        return ReviewPageKt.forwardReviewEditorSheetSubmit(this.callback);
      case 26:
        return ReviewPageKt.forwardReviewReportSubmit(this.callback);
      case 27:
        return ReviewPageKt.forwardReviewPageRetry(this.callback);
      case 28:
        return ReviewPageKt.forwardReviewPageLoadMore(this.callback);
      default:
        return ReviewPageKt.callReviewReportDismiss(this.callback);
    }
  }
}
