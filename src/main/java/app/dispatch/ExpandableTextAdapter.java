/*
 * Replays one of two expandable-text composables with captured arguments as a two-argument lambda
 * that takes the composer and an Integer. Variant 0 forwards a Boolean in the measure slot and a
 * Function1 toggle; variant 1 forwards a TextMeasure and a Function0 toggle. The other values
 * (text, modifier, line count, flags, style, offset and span) are shared. Each constructor fixes
 * its variant, and its parameter order mirrors the call it feeds.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.widget.ExpandableTextKt;
import com.yy.myuko.shared.presentation.widget.ExpandableTextStyle;
import com.yy.myuko.shared.presentation.widget.TextMeasure;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExpandableTextAdapter implements Function2 {
  public final int variant;
  public final String text;
  public final Modifier modifier;
  public final int maxLines;
  public final boolean expanded;
  /**
   * Declared as Object because variant 0 stores a Boolean here and variant 1 a TextMeasure; invoke
   * casts it back to the type its variant stored.
   */
  public final Object measure;
  public final boolean showToggle;
  public final ExpandableTextStyle style;
  /**
   * Holds a Function1 for variant 0 and a Function0 for variant 1, hence the common
   * kotlin.Function type.
   */
  public final Function onToggle;
  public final int offset;
  public final int span;
  public ExpandableTextAdapter(final String text, final Modifier modifier, final int maxLines,
      final boolean expanded, final Boolean measure, final boolean showToggle, final ExpandableTextStyle style, final Function1 onToggle, final int offset, final int span) {
    this.variant = 0;
    this.text = text;
    this.modifier = modifier;
    this.maxLines = maxLines;
    this.expanded = expanded;
    this.measure = measure;
    this.showToggle = showToggle;
    this.style = style;
    this.onToggle = onToggle;
    this.offset = offset;
    this.span = span;
  }
  public ExpandableTextAdapter(final String text, final boolean expanded, final int maxLines,
      final boolean showToggle, final ExpandableTextStyle style, final TextMeasure measure, final Function0 onToggle, final Modifier modifier, final int offset, final int span) {
    this.variant = 1;
    this.text = text;
    this.expanded = expanded;
    this.maxLines = maxLines;
    this.showToggle = showToggle;
    this.style = style;
    this.measure = measure;
    this.onToggle = onToggle;
    this.modifier = modifier;
    this.offset = offset;
    this.span = span;
  }
  @Override
  public final Object invoke(final Object p0, final Object p1) {
    switch (this.variant) {
      case 0:
        return ExpandableTextKt.recomposeExpandableText(text, modifier, maxLines, expanded, (Boolean) measure, showToggle, style, (Function1) onToggle, offset, span, (Composer) p0, (Integer) p1);
      default:
        // Argument order differs from case 0: expanded comes before maxLines, and the modifier
        // moves after the toggle callback.
        return ExpandableTextKt.recomposeMeasuredExpandableText(text, expanded, maxLines, showToggle, style, (TextMeasure) measure, (Function0) onToggle, modifier, offset, span, (Composer) p0, (Integer) p1);
    }
  }
}
