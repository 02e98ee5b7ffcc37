/*
 * Applies a captured result object to the SettingUiState, using withPendingUpdate for a
 * BaseUpdateResult.UpdateAvailable or withClearResult for a CacheClearResult, as chosen by
 * caseIndex.
 */
package com.yy.myuko.shared.presentation.screen.setting;

import com.yy.myuko.business.hotplug.model.BaseUpdateResult;
import com.yy.myuko.shared.domain.cache.CacheClearResult;

import kotlin.jvm.functions.Function1;

/** SettingViewModel 中捕获结果对象的状态更新。 */
public final class SettingUpdateReducer implements Function1 {
  public final int caseIndex;
  public final Object boundArg;

  public SettingUpdateReducer(Object boundArg, int caseIndex) {
    this.caseIndex = caseIndex;
    this.boundArg = boundArg;
  }

  @Override
  public final Object invoke(Object state) {
    switch (caseIndex) {
      case 0:
        return SettingViewModel$checkForUpdate$1.withPendingUpdate(
            ((BaseUpdateResult.UpdateAvailable) boundArg),
            ((SettingUiState) state));
      // Every index except 0 casts boundArg to CacheClearResult, so passing an UpdateAvailable
      // with a nonzero index throws ClassCastException.
      default:
        return SettingViewModel$confirmClearCache$3.withClearResult(
            ((CacheClearResult) boundArg),
            ((SettingUiState) state));
    }
  }
}
