/*
 * Binds a long and an Object, then on invoke passes both, plus the single argument, to one of six
 * static functions chosen by variant. The targets are a download-session update, image-loader
 * configuration, three draw routines and a review error step. source is cast per variant to a Set,
 * an okio Path, WindowInsets, a Function0, a ReviewOperationError or a Compose Path. The value
 * given at construction must therefore match variant.
 */
package app.dispatch;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import coil3.ImageLoader;

import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.domain.review.error.ReviewOperationError;
import com.yy.myuko.shared.presentation.app.ContentImageLoaderKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;
import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeVideoHostKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import okio.Path;

public final class InsetsBackdropDrawer implements Function1 {
   public final int variant;
   public final long seed;
   public final Object source;

   /**
    * The two constructors fill the same fields and differ only in parameter order, which lets call
    * sites pass the long either first or second.
    */
   public InsetsBackdropDrawer(long seed, Object source, int variant) {
      this.variant = variant;
      this.seed = seed;
      this.source = source;
   }

   @Override
   public final Object invoke(Object argument) {
      Object result;
      switch (this.variant) {
         case 0:
            result = BatchDownloadCoordinator.updateSession((Set)this.source, this.seed, (BatchDownloadSession)argument);
            break;
         case 1:
            result = ContentImageLoaderKt.configureLoader((Path)this.source, this.seed, (ImageLoader.Builder)argument);
            break;
         case 2:
            result = EpisodeVideoHostKt.drawInsetsBackdrop((WindowInsets)this.source, this.seed, (DrawScope)argument);
            break;
         case 3:
            // Variants 3 and 4 pass the long before the Object, while every other branch passes
            // the Object first.
            Function0 callback = (Function0)this.source;
            result = NavigationDrawerKt.h(this.seed, callback, (DrawScope)argument);
            break;
         case 4:
            ReviewOperationError error = (ReviewOperationError)this.source;
            result = ReviewStateMachineSpec.applyError(this.seed, error, (ReviewState)argument);
            break;
         default:
            // Fully qualified because okio's Path, imported for variant 1, would otherwise shadow
            // the Compose Path.
            result = WelfareContentKt.drawShapePath((androidx.compose.ui.graphics.Path)this.source, this.seed, (DrawScope)argument);
      }

      return result;
   }

   public InsetsBackdropDrawer(Object source, long seed, int variant) {
      this.variant = variant;
      this.source = source;
      this.seed = seed;
   }
}
