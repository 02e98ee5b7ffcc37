/*
 * Binds the scan screen's view model and an Android Context to a no-argument action. Kind 0 calls
 * requestCameraPermission and any other kind calls resumeScanViewModel, each with both captured
 * values.
 */
package app.dispatch;

import android.content.Context;

import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;

import kotlin.jvm.functions.Function0;

public final class ScanLifecycleAction
    implements Function0 {
  public final int kind;

  public final ScanViewModel viewModel;

  /**
   * The Context is held by reference for as long as the action lives.
   */
  public final Context context;

  public ScanLifecycleAction(final ScanViewModel viewModel, final Context context,
      final int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
    this.context = context;
  }

  @Override
  public final Object invoke() {
    switch (this.kind) {
      case 0:
        return ScanScreenKt.requestCameraPermission(this.viewModel, this.context);
      default:
        return ScanScreenKt.resumeScanViewModel(this.viewModel, this.context);
    }
  }
}
