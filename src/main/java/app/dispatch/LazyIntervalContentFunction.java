/*
 * Packages composable item content as a Function3 that takes a scope, a Composer and boxed flags.
 * Variants 0 and 1 forward a stored Function4 and int to lazy grid or lazy list interval content.
 * Variant 2, which only the FontFamily constructor sets, recomposes the unread count badge text in
 * a row scope.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.text.font.FontFamily;

import com.yy.myuko.shared.presentation.widget.UnreadCountBadgeKt;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class LazyIntervalContentFunction implements Function3 {
   // Selects which content is composed.
   public final int variant;
   // A Function4 for variants 0 and 1, a FontFamily otherwise.
   public final Object content;
   public final int value;

   /**
    * Precondition: variant should be 0 or 1. Any other value routes invoke to the default branch,
    * where the FontFamily cast fails on a Function4.
    */
   public LazyIntervalContentFunction(Function4 content, int value, int variant) {
      this.variant = variant;
      this.content = content;
      this.value = value;
   }

   /**
    * Fixes variant at 2, which invoke handles in its default branch; value becomes the first
    * argument of the badge text call.
    */
   public LazyIntervalContentFunction(int value, FontFamily fontFamily) {
      this.variant = 2;
      this.value = value;
      this.content = fontFamily;
   }

   @Override
   public final Object invoke(Object scopeArg, Object composerArg, Object flagsArg) {
      // The scope argument is cast to a grid item scope, a list item scope or a RowScope depending
      // on the branch, so the caller must pass the scope that matches the variant.
      switch(this.variant) {
      case 0: {
         Function4 function = (Function4)this.content;
         LazyGridItemScope scope = (LazyGridItemScope)scopeArg;
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return LazyGridIntervalContent.f(function, this.value, scope, composer, flags);
      }
      case 1: {
         Function4 function = (Function4)this.content;
         LazyItemScope scope = (LazyItemScope)scopeArg;
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return LazyListIntervalContent.d(function, this.value, scope, composer, flags);
      }
      default: {
         FontFamily fontFamily = (FontFamily)this.content;
         RowScope scope = (RowScope)scopeArg;
         Composer composer = (Composer)composerArg;
         int flags = (Integer)flagsArg;
         return UnreadCountBadgeKt.recomposeUnreadCountBadgeText(this.value, fontFamily, scope, composer, flags);
      }
      }
   }
}
