/*
 * Captures the full argument set of a text field call and replays it when Compose invokes the
 * lambda with a Composer and an Integer. The constructor takes twenty-nine values plus the
 * selector and stores each in its own final field. invoke passes all twenty-nine, in constructor
 * order, to one of two targets and appends the two call arguments. Both targets receive an
 * identical list, so the selector alone decides which one runs.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldLineLimits;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Composable lambda that forwards the captured text field arguments to the outlined or the
 * filled text field, chosen by {@code selector}; any selector past 0 calls the filled one.
 */
public final class TextFieldSlotLambda implements Function2 {
  /**
   * 0 picks OutlinedTextFieldKt.c; any other int, negatives included, picks TextFieldKt.c.
   */
  public final int selector;

  /**
   * Held by reference, so edits made to this state after the lambda is built are seen by the
   * target on the next invoke.
   */
  public final TextFieldState textState;

  public final Modifier modifier;

  public final boolean enabled;

  public final boolean readOnly;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final TextStyle textStyle;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final TextFieldLabelPosition labelPosition;

  /**
   * A three-argument function, unlike the seven Function2 slot fields; it goes to the targets in
   * seventh position.
   */
  public final Function3 decorator;

  /**
   * Slot fields are stored as given, null included, and handed over without any check here.
   */
  public final Function2 leadingSlot;

  public final Function2 trailingSlot;

  public final Function2 prefixSlot;

  public final Function2 suffixSlot;

  public final Function2 supportingSlot;

  public final Function2 placeholderSlot;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final boolean isError;

  public final InputTransformation inputTransformation;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final OutputTransformation outputTransformation;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final KeyboardOptions keyboardOptions;

  public final KeyboardActionHandler keyboardActions;

  public final TextFieldLineLimits lineLimits;

  /**
   * Declared after lineLimits rather than with the other slots, and passed in that same twentieth
   * position, so argument order follows field order, not the slot grouping.
   */
  public final Function2 labelSlot;

  public final ScrollState scrollState;

  public final Shape shape;

  public final TextFieldColors colors;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final PaddingValues contentPadding;

  public final MutableInteractionSource interactionSource;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final int minLines;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final int maxLines;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final int minHeight;

  // variant 0: OutlinedTextFieldKt.c(...); variant 1: TextFieldKt.c(...)
  public final int maxHeight;

  /**
   * Parameters map one to one onto the fields in the same order, with selector last. Adding a
   * field means changing this signature, the assignments and both target calls together, or later
   * arguments shift position.
   */
  public TextFieldSlotLambda(TextFieldState textState, Modifier modifier, boolean enabled,
      boolean readOnly, TextStyle textStyle, TextFieldLabelPosition labelPosition,
      Function3 decorator, Function2 leadingSlot, Function2 trailingSlot, Function2 prefixSlot,
      Function2 suffixSlot, Function2 supportingSlot, Function2 placeholderSlot, boolean isError,
      InputTransformation inputTransformation, OutputTransformation outputTransformation,
      KeyboardOptions keyboardOptions, KeyboardActionHandler keyboardActions,
      TextFieldLineLimits lineLimits, Function2 labelSlot, ScrollState scrollState, Shape shape,
      TextFieldColors colors, PaddingValues contentPadding, MutableInteractionSource interactionSource,
      int minLines, int maxLines, int minHeight, int maxHeight, int selector) {
    this.selector = selector;
    this.textState = textState;
    this.modifier = modifier;
    this.enabled = enabled;
    this.readOnly = readOnly;
    this.textStyle = textStyle;
    this.labelPosition = labelPosition;
    this.decorator = decorator;
    this.leadingSlot = leadingSlot;
    this.trailingSlot = trailingSlot;
    this.prefixSlot = prefixSlot;
    this.suffixSlot = suffixSlot;
    this.supportingSlot = supportingSlot;
    this.placeholderSlot = placeholderSlot;
    this.isError = isError;
    this.inputTransformation = inputTransformation;
    this.outputTransformation = outputTransformation;
    this.keyboardOptions = keyboardOptions;
    this.keyboardActions = keyboardActions;
    this.lineLimits = lineLimits;
    this.labelSlot = labelSlot;
    this.scrollState = scrollState;
    this.shape = shape;
    this.colors = colors;
    this.contentPadding = contentPadding;
    this.interactionSource = interactionSource;
    this.minLines = minLines;
    this.maxLines = maxLines;
    this.minHeight = minHeight;
    this.maxHeight = maxHeight;
  }

  /**
   * Holds no mutable state of its own, so repeated calls replay the same captured values and only
   * composerArg and changedArg differ per call. A non-Integer changedArg fails its cast before the
   * target runs.
   */
  @Override
  public final Object invoke(Object composerArg, Object changedArg) {
    switch (selector) {
      // OutlinedTextFieldKt.c(...)
      case 0:
        // Primitive fields such as enabled, isError and the four int limits are passed directly;
        // only the two call arguments need casting.
        return OutlinedTextFieldKt.c(textState, modifier, enabled, readOnly, textStyle, labelPosition, decorator, leadingSlot, trailingSlot, prefixSlot, suffixSlot, supportingSlot, placeholderSlot, isError, inputTransformation, outputTransformation, keyboardOptions, keyboardActions, lineLimits, labelSlot, scrollState, shape, colors, contentPadding, interactionSource, minLines, maxLines, minHeight, maxHeight, (Composer) composerArg, (Integer) changedArg);
      // TextFieldKt.c(...)
      default:
        // Reached for 1 and for every int other than 0.
        return TextFieldKt.c(textState, modifier, enabled, readOnly, textStyle, labelPosition, decorator, leadingSlot, trailingSlot, prefixSlot, suffixSlot, supportingSlot, placeholderSlot, isError, inputTransformation, outputTransformation, keyboardOptions, keyboardActions, lineLimits, labelSlot, scrollState, shape, colors, contentPadding, interactionSource, minLines, maxLines, minHeight, maxHeight, (Composer) composerArg, (Integer) changedArg);
    }
  }
}
