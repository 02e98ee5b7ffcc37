/*
 * Advances a SettingUiState through one of nine functions selected by caseIndex. The functions
 * come from four holders: SettingViewModel$checkForUpdate$1, $confirmClearCache$3 (and its $2),
 * $confirmUpdate$2 and $logout$2.
 */
package com.yy.myuko.shared.presentation.screen.setting;

import kotlin.jvm.functions.Function1;

/** SettingViewModel 中无需捕获外部参数的同步状态更新。 */
public final class SettingStateReducer implements Function1 {
  public final int caseIndex;

  public SettingStateReducer(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        // Indexes 0 to 2 all go to SettingViewModel$checkForUpdate$1, and only the index separates
        // toCheckingState, toIdleAfterCheck and toIdleState.
        return SettingViewModel$checkForUpdate$1.toCheckingState(((SettingUiState) state));
      case 1:
        return SettingViewModel$checkForUpdate$1.toIdleAfterCheck(((SettingUiState) state));
      case 2:
        return SettingViewModel$checkForUpdate$1.toIdleState(((SettingUiState) state));
      case 3:
        return SettingViewModel$confirmClearCache$3.clearClearingFlag(((SettingUiState) state));
      case 4:
        return SettingViewModel$confirmClearCache$3$2.hideClearedNote(((SettingUiState) state));
      case 5:
        // Indexes 5 and 6 call different functions of the same holder, so swapping them at a call
        // site swaps which reset runs.
        return SettingViewModel$confirmUpdate$2.resetUpdatingOnFinish(((SettingUiState) state));
      case 6:
        return SettingViewModel$confirmUpdate$2.resetUpdatingOnStart(((SettingUiState) state));
      case 7:
        return SettingViewModel$logout$2.setLoggingOutState(((SettingUiState) state));
      // Any index other than 0 to 7 reaches clearLoggingOutState.
      default:
        return SettingViewModel$logout$2.clearLoggingOutState(((SettingUiState) state));
    }
  }
}
