/*
 * Packs the arguments of seven composable calls into one shared set of untyped slots, then replays
 * the chosen call with the composer and changed value. The calls are two button styles, a confirm
 * dialog, a feedback form, vertical and horizontal lazy lists, and an update dialog. Each
 * constructor writes its parameters into the slots in a fixed mapping and sets variant; the
 * lazy-list constructor takes variant as a parameter instead. invoke reads the slots back with
 * casts in that variant's order, so a constructor and its branch must be changed together. A
 * mismatch shows up only at recomposition, as a ClassCastException or as swapped arguments.
 */
package app.dispatch;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.OverscrollEffect;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.ButtonColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.DialogProperties;

import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;
import com.yy.myuko.shared.presentation.widget.ButtonWidgetsKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class AppDialogUpdateScope implements Function2 {
   // the fields are shared by all variants; each variant casts them to its own argument types
   public final int variant;
   /**
    * Holds a Modifier for most variants, but the message String for variant 2 and a Modifier read
    * from properties for variant 6.
    */
   public final Object modifier;
   public final Object second;
   public final Object third;
   public final boolean enabled;
   public final Object fourth;
   public final Object fifth;
   public final Object sixth;
   public final boolean flag;
   public final Object first;
   /**
    * Typed as the Function supertype so it can hold a Function0 callback or, for the lazy lists,
    * the Function1 content.
    */
   public final Function onClick;
   /**
    * changed and changed1 are always the last two ints before the composer, in every branch.
    */
   public final int changed;
   public final int changed1;

   public AppDialogUpdateScope(String text, Modifier modifier, boolean enabled, boolean loading, PaddingValues contentPadding, Shape shape, ButtonColors colors, Brush gradient, BorderStroke borderStroke, Function0 onClick, int changed, int changed1) {
      this.variant = 0;
      this.first = text;
      this.modifier = modifier;
      this.enabled = enabled;
      this.flag = loading;
      this.second = contentPadding;
      this.third = shape;
      this.fourth = colors;
      this.fifth = gradient;
      this.sixth = borderStroke;
      this.onClick = onClick;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Variant 6 constructor, read by the default branch. content, containerColor and contentColor
    * fill the three String slots; title and shape become the two Function0 arguments; properties
    * fills the Modifier slot; secondContent is the fourth String; background is the final
    * Function0; tonalElevation is stored as the second change mask.
    */
   public AppDialogUpdateScope(boolean enabled, String content, String containerColor, String contentColor, Function0 title, Function0 shape, Modifier properties, String secondContent, boolean imageRoundCorner, Function0 background, int changed, int tonalElevation) {
      this.variant = 6;
      this.enabled = enabled;
      this.first = content;
      this.second = containerColor;
      this.third = contentColor;
      this.onClick = title;
      this.fourth = shape;
      this.modifier = properties;
      this.fifth = secondContent;
      this.flag = imageRoundCorner;
      this.sixth = background;
      this.changed = changed;
      this.changed1 = tonalElevation;
   }

   @Override
   public final Object invoke(Object composer, Object changedValue) {
      Object result;
      switch (this.variant) {
         case 0:
            result = ButtonWidgetsKt.recomposeTextButton((String)this.first, (Modifier)this.modifier, this.enabled, this.flag, (PaddingValues)this.second, (Shape)this.third, (ButtonColors)this.fourth, (Brush)this.fifth, (BorderStroke)this.sixth, (Function0)this.onClick, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 1:
            // Reads first as the Function2 content and passes it after onClick. first is the same
            // slot that variant 0 uses for its text.
            result = ButtonWidgetsKt.recomposeContentButton((Modifier)this.modifier, this.enabled, this.flag, (PaddingValues)this.second, (Shape)this.third, (ButtonColors)this.fourth, (Brush)this.fifth, (BorderStroke)this.sixth, (Function0)this.onClick, (Function2)this.first, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 2:
            // The second String argument comes from the modifier slot, and the confirm callback
            // comes from onClick.
            result = ConfirmDialogKt.recomposeConfirmDialog(this.enabled, (String)this.first, (String)this.modifier, (Function0)this.onClick, (Function0)this.second, (String)this.third, (Function0)this.fourth, this.flag, (DialogProperties)this.fifth, (Function3)this.sixth, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 3:
            // The Modifier is passed late here, after three callbacks, and the TextFieldState
            // comes from sixth.
            result = FeedbackScreenKt.recomposeFeedbackForm((FeedbackType)this.first, (List)this.second, this.enabled, this.flag, (Function1)this.third, (Function0)this.onClick, (Function0)this.fourth, (Function0)this.fifth, (Modifier)this.modifier, (TextFieldState)this.sixth, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 4:
            // Variants 4 and 5 read the same slots and differ only in their casts. Variant 4 uses
            // a vertical arrangement with horizontal alignment, and variant 5 the reverse.
            // Building variant 4 with a horizontal arrangement throws ClassCastException here.
            result = LazyDslKt.b((Modifier)this.modifier, (LazyListState)this.first, (PaddingValues)this.second, this.enabled, (Arrangement.Vertical)this.third, (Alignment.Horizontal)this.fourth, (FlingBehavior)this.fifth, this.flag, (OverscrollEffect)this.sixth, (Function1)this.onClick, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         case 5:
            result = LazyDslKt.f((Modifier)this.modifier, (LazyListState)this.first, (PaddingValues)this.second, this.enabled, (Arrangement.Horizontal)this.third, (Alignment.Vertical)this.fourth, (FlingBehavior)this.fifth, this.flag, (OverscrollEffect)this.sixth, (Function1)this.onClick, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
            break;
         // Catches variant 6 and every value outside 0 to 5. For example, the lazy-list
         // constructor called with variant 9 lands here and fails when it casts the stored
         // LazyListState to String.
         default:
            result = UpdateDialogKt.recomposeUpdateDialog(this.enabled, (String)this.first, (String)this.second, (String)this.third, (Function0)this.onClick, (Function0)this.fourth, (Modifier)this.modifier, (String)this.fifth, this.flag, (Function0)this.sixth, this.changed, this.changed1, (Composer)composer, (Integer)changedValue);
      }

      return result;
   }

   // used for both lazy list variants: 4 (column) and 5 (row)
   public AppDialogUpdateScope(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout, Object arrangement, Object alignment, FlingBehavior flingBehavior, boolean userScrollEnabled, OverscrollEffect overscrollEffect, Function1 content, int changed, int changed1, int variant) {
      this.variant = variant;
      this.modifier = modifier;
      this.first = state;
      this.second = contentPadding;
      this.enabled = reverseLayout;
      this.third = arrangement;
      this.fourth = alignment;
      this.fifth = flingBehavior;
      this.flag = userScrollEnabled;
      this.sixth = overscrollEffect;
      this.onClick = content;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Variant 1 constructor. content goes into first, the slot that variant 0 uses for its text.
    */
   public AppDialogUpdateScope(Modifier modifier, boolean enabled, boolean loading, PaddingValues contentPadding, Shape shape, ButtonColors colors, Brush gradient, BorderStroke borderStroke, Function0 onClick, Function2 content, int changed, int changed1) {
      this.variant = 1;
      this.modifier = modifier;
      this.enabled = enabled;
      this.flag = loading;
      this.second = contentPadding;
      this.third = shape;
      this.fourth = colors;
      this.fifth = gradient;
      this.sixth = borderStroke;
      this.onClick = onClick;
      this.first = content;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Variant 3 constructor. The three callbacks onClick, onBack and onSubmit land in onClick,
    * fourth and fifth, and onSelect lands in third.
    */
   public AppDialogUpdateScope(FeedbackType type, List items, boolean enabled, boolean flag, Function1 onSelect, Function0 onClick, Function0 onBack, Function0 onSubmit, Modifier modifier, TextFieldState textState, int changed, int changed1) {
      this.variant = 3;
      this.first = type;
      this.second = items;
      this.enabled = enabled;
      this.flag = flag;
      this.third = onSelect;
      this.onClick = onClick;
      this.fourth = onBack;
      this.fifth = onSubmit;
      this.modifier = modifier;
      this.sixth = textState;
      this.changed = changed;
      this.changed1 = changed1;
   }

   /**
    * Variant 2 constructor. message is stored in the modifier slot and confirmText in third, and
    * invoke reads them back from there.
    */
   public AppDialogUpdateScope(boolean enabled, String title, String message, Function0 onConfirm, Function0 onCancel, String confirmText, Function0 onDismiss, boolean showBlockButton, DialogProperties properties, Function3 content, int changed, int changed1) {
      this.variant = 2;
      this.enabled = enabled;
      this.first = title;
      this.modifier = message;
      this.onClick = onConfirm;
      this.second = onCancel;
      this.third = confirmText;
      this.fourth = onDismiss;
      this.flag = showBlockButton;
      this.fifth = properties;
      this.sixth = content;
      this.changed = changed;
      this.changed1 = changed1;
   }
}
