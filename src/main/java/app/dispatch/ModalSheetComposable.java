/*
 * Defers a call to one of two modal bottom sheet composables, capturing sixteen non-Compose
 * arguments and passing them back in the same order when invoked with a Composer and an Integer.
 * The two targets share every parameter except the eleventh. That one is held in wi as Object and
 * cast on the way out, so kind and the type of wi must be chosen together.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.ModalBottomSheetProperties;
import androidx.compose.material3.ModalBottomSheet_androidKt;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Restart lambda for the modal bottom sheet @Composable functions; kind selects which one is
 * called and whether {@code wi} holds a Function2 or WindowInsets.
 */
public final class ModalSheetComposable implements Function2 {
  /**
   * 0 selects ModalBottomSheetKt.f with wi as a Function2; every other value selects
   * ModalBottomSheet_androidKt.b with wi as WindowInsets.
   */
  public final int kind;
  public final Function0 onDismiss;
  public final Modifier modifier;
  public final SheetState sheetState;
  public final float sheetWidth;
  public final Shape shape;
  /**
   * The three colors are kept as raw long values and passed through without conversion, as are the
   * float values sheetWidth and elevation.
   */
  public final long containerColor;
  public final long contentColor;
  public final float elevation;
  public final long scrimColor;
  public final Function2 sheetContent;
  /**
   * The constructor accepts any object here; a value that does not match kind shows up only as a
   * ClassCastException thrown in invoke.
   */
  public final Object wi;
  public final ModalBottomSheetProperties properties;
  public final Function3 content;
  /**
   * Passed unchanged to both targets as the three int arguments just before the Composer.
   */
  public final int p6, p7, p8;

  public ModalSheetComposable(
      Function0 onDismiss,
      Modifier modifier,
      SheetState sheetState,
      float sheetWidth,
      Shape shape,
      long containerColor,
      long contentColor,
      float elevation,
      long scrimColor,
      Function2 sheetContent,
      Object wi,
      ModalBottomSheetProperties properties,
      Function3 content,
      int p6,
      int p7,
      int p8,
      int kind) {
    this.kind = kind;
    this.onDismiss = onDismiss;
    this.modifier = modifier;
    this.sheetState = sheetState;
    this.sheetWidth = sheetWidth;
    this.shape = shape;
    this.containerColor = containerColor;
    this.contentColor = contentColor;
    this.elevation = elevation;
    this.scrimColor = scrimColor;
    this.sheetContent = sheetContent;
    this.wi = wi;
    this.properties = properties;
    this.content = content;
    this.p6 = p6;
    this.p7 = p7;
    this.p8 = p8;
  }

  @Override
  @SuppressWarnings("unchecked")
  public final Object invoke(Object d0, Object d1) {
    switch (kind) {
      case 0:
        return ModalBottomSheetKt.f(
            onDismiss,
            modifier,
            sheetState,
            sheetWidth,
            shape,
            containerColor,
            contentColor,
            elevation,
            scrimColor,
            sheetContent,
            (Function2) wi,
            properties,
            content,
            p6, p7, p8,
            (Composer) d0,
            (Integer) d1);
      default:
        return ModalBottomSheet_androidKt.b(
            onDismiss,
            modifier,
            sheetState,
            sheetWidth,
            shape,
            containerColor,
            contentColor,
            elevation,
            scrimColor,
            sheetContent,
            (WindowInsets) wi,
            properties,
            content,
            p6, p7, p8,
            (Composer) d0,
            (Integer) d1);
    }
  }
}
