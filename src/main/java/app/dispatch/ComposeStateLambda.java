/*
 * Stores the captured values of a composable lambda and replays them into one of three composable
 * functions when Compose invokes it with a Composer and an Integer. Each of the three constructors
 * writes its own fixed selector, 0, 1 or 2, and stores its arguments into the same eight fields. A
 * field's runtime type therefore depends on which constructor ran. invoke casts the fields back to
 * the types that constructor stored and appends the two call arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastState;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable lambda that forwards the captured values to one of the cast screen or update
 * dialog functions, chosen by {@code selector}; any selector past 1 calls the update dialog.
 */
public final class ComposeStateLambda implements Function2 {
  /**
   * Never passed in. Each constructor writes its own constant, so invoke picks the target whose
   * parameter types match what was stored.
   */
  public final int selector;

  // variant 0: CastScreenKt.invokeCastContent24Zero(...); variant 1: CastScreenKt.invokeCastContent24One(...); variant 2: UpdateDialogKt.updateDialogContent(...)
  public final Object castState;

  /**
   * Holds a Function1 for selectors 0 and 1 and a String for selector 2.
   */
  public final Object onValueChange;

  /**
   * Holds a CastSessionState.Connected for selectors 0 and 1 and a String for selector 2.
   */
  public final Object first;

  /**
   * A MutableState for selectors 0 and 1; a Function0 for selector 2.
   */
  public final Object visibleState;

  // variant 0: CastScreenKt.invokeCastContent24Zero(...); variant 1: CastScreenKt.invokeCastContent24One(...); variant 2: UpdateDialogKt.updateDialogContent(...)
  public final boolean enabled;

  /**
   * A MutableState for selectors 0 and 1; a String for selector 2.
   */
  public final Object pendingState;

  /**
   * Typed Function0 because every constructor stores one, so invoke passes it on without a cast.
   */
  public final Function0 onConfirm;

  /**
   * A MutableState for selectors 0 and 1; a Function0 for selector 2.
   */
  public final Object loadingState;

  /**
   * Takes the same eight values as the selector 1 constructor but in a different parameter order.
   * invoke passes them to either cast function in one shared order.
   */
  public ComposeStateLambda(CastState castState,
      Function1 onValueChange,
      CastSessionState.Connected first,
      boolean enabled,
      MutableState visibleState,
      MutableState pendingState,
      Function0 onConfirm,
      MutableState loadingState) {
    this.selector = 0;
    this.castState = castState;
    this.onValueChange = onValueChange;
    this.first = first;
    this.enabled = enabled;
    this.visibleState = visibleState;
    this.pendingState = pendingState;
    this.onConfirm = onConfirm;
    this.loadingState = loadingState;
  }

  public ComposeStateLambda(CastSessionState.Connected first,
      Function1 onValueChange,
      boolean enabled,
      MutableState visibleState,
      CastState castState,
      MutableState pendingState,
      Function0 onConfirm,
      MutableState loadingState) {
    this.selector = 1;
    this.first = first;
    this.onValueChange = onValueChange;
    this.enabled = enabled;
    this.visibleState = visibleState;
    this.castState = castState;
    this.pendingState = pendingState;
    this.onConfirm = onConfirm;
    this.loadingState = loadingState;
  }

  /**
   * Stores three Strings in castState, onValueChange and first, then Function0s in onConfirm and
   * visibleState, then a String, the flag and a last Function0. invoke hands them to
   * updateDialogContent in that same order.
   */
  public ComposeStateLambda(String castState,
      String onValueChange,
      String first,
      Function0 onConfirm,
      Function0 visibleState,
      String pendingState,
      boolean enabled,
      Function0 loadingState) {
    this.selector = 2;
    this.castState = castState;
    this.onValueChange = onValueChange;
    this.first = first;
    this.onConfirm = onConfirm;
    this.visibleState = visibleState;
    this.pendingState = pendingState;
    this.enabled = enabled;
    this.loadingState = loadingState;
  }

  /**
   * composerArg and changedArg come from Compose on each call and are appended after the captured
   * values; a non-Integer changedArg fails its cast.
   */
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (selector) {
      // CastScreenKt.invokeCastContent24Zero(...)
      case 0:
        return CastScreenKt.invokeCastContent24Zero((CastSessionState.Connected) first, (Function1) onValueChange, enabled, (MutableState) visibleState, (CastState) castState, (MutableState) pendingState, onConfirm, (MutableState) loadingState, (Composer) composerArg, (Integer) changedArg);
      // CastScreenKt.invokeCastContent24One(...)
      case 1:
        return CastScreenKt.invokeCastContent24One((CastSessionState.Connected) first, (Function1) onValueChange, enabled, (MutableState) visibleState, (CastState) castState, (MutableState) pendingState, onConfirm, (MutableState) loadingState, (Composer) composerArg, (Integer) changedArg);
      // UpdateDialogKt.updateDialogContent(...)
      default:
        // Reached only for selector 2, since no constructor sets any other value.
        return UpdateDialogKt.updateDialogContent((String) castState, (String) onValueChange, (String) first, onConfirm, (Function0) visibleState, (String) pendingState, enabled, (Function0) loadingState, (Composer) composerArg, (Integer) changedArg);
    }
  }
}
