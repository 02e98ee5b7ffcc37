/*
 * Binds the binding-email view model into a no-argument callback for the bind-email dialog. kind 0
 * forwards to the confirm helper and any other value to the dismiss helper.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailViewModel;

import kotlin.jvm.functions.Function0;

public final class BindingEmailFunction implements Function0 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  public final BindingEmailViewModel viewModel;

  public BindingEmailFunction(BindingEmailViewModel viewModel, int kind) {
    this.kind = kind;
    this.viewModel = viewModel;
  }

  @Override
  public final Object invoke() {
    // Both branches use the same view model, so a confirm instance and a dismiss instance can
    // share one view model.
    switch (kind) {
      case 0: {
        return BindEmailDialogKt.confirmBinding(viewModel);
      }
      default: {
        return BindEmailDialogKt.dismissBinding(viewModel);
      }
    }
  }
}
