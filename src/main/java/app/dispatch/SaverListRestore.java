/*
 * Combines two Compose Savers with a List argument supplied later. Invoke forwards the first
 * saver, the second saver and the list to RememberUtilsKt.b for kind 0, or to RememberUtilsKt.a
 * otherwise.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.internal.RememberUtilsKt;
import androidx.compose.runtime.saveable.Saver;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SaverListRestore implements Function1 {

  public final int kind;

  public final Saver firstSaver;

  public final Saver secondSaver;

  public SaverListRestore(final Saver firstSaver, final Saver secondSaver, final int kind) {
    this.kind = kind;
    this.firstSaver = firstSaver;
    this.secondSaver = secondSaver;
  }

  @Override
  public final Object invoke(final Object p1) {
    switch (this.kind) {
      case 0: {
        Saver secondSaver = this.secondSaver;
        // The argument is cast to List before the call, so a non-list value throws
        // ClassCastException here rather than in the callee.
        List list = (List)p1;
        return RememberUtilsKt.b(this.firstSaver, secondSaver, list);
      }
      default: {
        Saver secondSaver = this.secondSaver;
        List list = (List)p1;
        return RememberUtilsKt.a(this.firstSaver, secondSaver, list);
      }
    }
  }
}
