/*
 * Turns a scan screen state into its next state through one of three functions picked by
 * caseIndex. Index 0 expects a ScanLoginConfirmUiState, while the other indexes expect a
 * ScanUiState.
 */
package com.yy.myuko.shared.presentation.screen.scan;

import kotlin.jvm.functions.Function1;

/** ScanViewModel 系列中无需捕获外部参数的 state reducer。 */
public final class ScanStateReducer implements Function1 {
  public final int caseIndex;

  public ScanStateReducer(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return ScanLoginConfirmViewModel$submit$2.clearSubmitting(((ScanLoginConfirmUiState) state));
      case 1:
        return ScanViewModel$proceed$2.applyProceedFinished(((ScanUiState) state));
      // Any index other than 0 or 1 takes this branch.
      default:
        return ScanViewModel$retryReport$2.applyRetryFinished(((ScanUiState) state));
    }
  }
}
