/*
 * Wraps one of three calls as a one-argument Kotlin function. The target object and two booleans
 * are fixed when the instance is built, and invoke supplies the last argument from p1, cast to the
 * type that kind's branch needs.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.DraggableAnchorsConfig;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.unit.IntSize;

import io.ktor.http.CodecsKt;

import kotlin.jvm.functions.Function1;

public final class DispatchFunction15 implements Function1 {
  // Selects which of the merged lambda bodies invoke runs.
  public final int kind;

  /**
   * Its runtime type must match kind: OffsetProvider for 0, StringBuilder for 1 and IntSize
   * otherwise. A mismatch shows up as a ClassCastException inside invoke, not at construction.
   */
  public final Object target;

  public final boolean enabled;

  public final boolean active;

  public DispatchFunction15(int kind, Object target, boolean enabled, boolean active) {
    this.kind = kind;
    this.target = target;
    this.enabled = enabled;
    this.active = active;
  }

  /**
   * Always sets kind to 1, so the StringBuilder branch runs. Unlike the main constructor, enabled
   * comes first here.
   */
  public DispatchFunction15(boolean enabled, StringBuilder target, boolean active) {
    this(1, target, enabled, active);
  }

  @Override
  public final Object invoke(Object p1) {
    switch (kind) {
      case 0: {
        return AndroidSelectionHandles_androidKt.h((OffsetProvider) target, enabled, active, (SemanticsPropertyReceiver) p1);
      }
      case 1: {
        // p1 must be a boxed Byte; a null p1 throws NullPointerException when it is unboxed.
        return CodecsKt.d(enabled, (StringBuilder) target, active, ((Byte) p1).byteValue());
      }
      // Every kind other than 0 and 1, including negative values, ends up here.
      default: {
        return SwipeToDismissBoxKt.b((IntSize) target, enabled, active, (DraggableAnchorsConfig) p1);
      }
    }
  }
}
