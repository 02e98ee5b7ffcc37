/*
 * Stores two objects, a callback and a changed mask so that a composable call can be run later as
 * a Function2 of composer and flags, the (Composer, Int) signature Compose uses to restart a
 * group. On invoke, the selector picks one of nineteen targets. Each case casts primary, secondary
 * and callback to the types its target takes, then passes them on with changed, the composer and
 * the unboxed flags. Two constructors fill the same fields from differently ordered parameters.
 * Cases 5 and 15 read callback as their first content, matching the second constructor.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.business.skins.ui.SkinsComponentsKt;
import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffectKt;
import com.yy.myuko.feature.videoplayer.ui.ControllerVisibility;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.shared.domain.ad.AdRequest;
import com.yy.myuko.shared.domain.challenge.CaptchaUiState;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedItem;
import com.yy.myuko.shared.domain.review.model.ReviewSummary;
import com.yy.myuko.shared.domain.review.model.VideoReview;
import com.yy.myuko.shared.domain.welfare.model.WelfareActivity;
import com.yy.myuko.shared.presentation.ad.RewardedAdOverlay;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashState;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashContentKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionScreenKt;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState;
import com.yy.myuko.shared.presentation.screen.template.TemplatePageScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.widget.SliderCaptchaDialogKt;
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionHost;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableContentDispatcher implements Function2 {
   /**
    * Fixed at construction. Values 0 to 17 name explicit cases, and every other value renders the
    * welfare activity card.
    */
   public final int selector;
   /**
    * Its type depends on the selector, for example a VideoReview for case 1 or a List of
    * suggestions for case 4; only the matching case casts it.
    */
   public final Object primary;
   public final Object secondary;
   /**
    * Typed as kotlin.Function, so one field can hold Function0, Function1, Function2 or Function3
    * values. Each case casts it to the arity its target expects.
    */
   public final Function callback;
   /**
    * Passed unchanged to every target, as the argument just before the composer.
    */
   public final int changed;

   /**
    * Takes the stored objects in field order. Nothing checks that the objects suit the selector
    * until invoke casts them.
    */
   public ComposableContentDispatcher(Object primary, Object secondary, Function callback, int changed, int selector) {
      this.selector = selector;
      this.primary = primary;
      this.secondary = secondary;
      this.callback = callback;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerObject, Object flagsObject) {
      Object result;
      switch (this.selector) {
         case 0: {
            // Case 0 passes secondary through without a cast, so the registry call receives
            // whatever object was stored there.
            RetainedValuesStoreRegistry registry = (RetainedValuesStoreRegistry)this.primary;
            Function2 content = (Function2)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = RetainedValuesStoreRegistry.b(registry, this.secondary, content, this.changed, composer, flags);
            break;
         }
         case 1: {
            VideoReview review = (VideoReview)this.primary;
            // Case 1 takes two Function0 actions, held in secondary and callback in that order.
            Function0 firstAction = (Function0)this.secondary;
            Function0 secondAction = (Function0)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = ReviewPageKt.forwardReviewCard(review, firstAction, secondAction, this.changed, composer, flags);
            break;
         }
         case 2: {
            ReviewSummary summary = (ReviewSummary)this.primary;
            VideoReview review = (VideoReview)this.secondary;
            Function1 onAction = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = ReviewPageKt.forwardReviewOverview(summary, review, onAction, this.changed, composer, flags);
            break;
         }
         case 3: {
            RewardedAdOverlay overlay = (RewardedAdOverlay)this.primary;
            AdRequest request = (AdRequest)this.secondary;
            Function1 onResult = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = RewardedAdOverlay.overlayContentWithFlags(overlay, request, onResult, this.changed, composer, flags);
            break;
         }
         case 4: {
            List suggestions = (List)this.primary;
            SoftwareKeyboardController keyboardController = (SoftwareKeyboardController)this.secondary;
            Function1 onSelect = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SearchScreenKt.invokeSuggestContent(suggestions, keyboardController, onSelect, this.changed, composer, flags);
            break;
         }
         case 5: {
            // Case 5 reads callback, primary and secondary in the parameter order of the second
            // constructor, so the first Function2 given there becomes firstContent.
            Function2 firstContent = (Function2)this.callback;
            Function2 secondContent = (Function2)this.primary;
            PaddingValues padding = (PaddingValues)this.secondary;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SegmentedButtonKt.i(firstContent, secondContent, padding, this.changed, composer, flags);
            break;
         }
         case 6: {
            List items = (List)this.primary;
            String selected = (String)this.secondary;
            Function1 onSelect = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SkinStoreScreenKt.ThemeSelectorRow2(items, selected, onSelect, this.changed, composer, flags);
            break;
         }
         case 7: {
            String text = (String)this.primary;
            Modifier modifier = (Modifier)this.secondary;
            Function0 onClick = (Function0)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SkinsComponentsKt.recomposeSkinsLoadingAnimationImage(text, modifier, onClick, this.changed, composer, flags);
            break;
         }
         case 8: {
            // Case 8 stores the dismiss action in secondary and a two-argument verify callback in
            // callback.
            CaptchaUiState.ShowingChallenge challenge = (CaptchaUiState.ShowingChallenge)this.primary;
            Function0 onDismiss = (Function0)this.secondary;
            Function2 onVerify = (Function2)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SliderCaptchaDialogKt.recomposeSliderCaptchaContent(challenge, onDismiss, onVerify, this.changed, composer, flags);
            break;
         }
         case 9: {
            // Case 9 holds two Function3 contents, the first in secondary and the second in
            // callback.
            SplashState state = (SplashState)this.primary;
            Function3 firstContent = (Function3)this.secondary;
            Function3 secondContent = (Function3)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SplashContentKt.recomposeSplashContent(state, firstContent, secondContent, this.changed, composer, flags);
            break;
         }
         case 10: {
            SubscriptionFeedItem item = (SubscriptionFeedItem)this.primary;
            String text = (String)this.secondary;
            Function1 onAction = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SubscriptionScreenKt.recomposeReminderRow(item, text, onAction, this.changed, composer, flags);
            break;
         }
         case 11: {
            SubscriptionUiState state = (SubscriptionUiState)this.primary;
            Function0 onRefresh = (Function0)this.secondary;
            Function1 onAction = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = SubscriptionScreenKt.recomposeReminderList(state, onRefresh, onAction, this.changed, composer, flags);
            break;
         }
         case 12: {
            String pageId = (String)this.primary;
            TemplateActionHost actionHost = (TemplateActionHost)this.secondary;
            Function0 onBack = (Function0)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = TemplatePageScreenKt.rerenderTemplatePageScreen(pageId, actionHost, onBack, this.changed, composer, flags);
            break;
         }
         case 13: {
            TextFieldState fieldState = (TextFieldState)this.primary;
            String text = (String)this.secondary;
            Function2 onChange = (Function2)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = TextFieldSyncEffectKt.restartTextFieldSync(fieldState, text, onChange, this.changed, composer, flags);
            break;
         }
         case 14: {
            TextLinkScope linkScope = (TextLinkScope)this.primary;
            // Case 14 expects an Object array. A String[] also passes this cast, because Java
            // arrays are covariant.
            Object[] keys = (Object[])this.secondary;
            Function1 block = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = TextLinkScope.h(linkScope, keys, block, this.changed, composer, flags);
            break;
         }
         case 15: {
            // Case 15 uses the same callback, primary, secondary order as case 5, with a Function3
            // row content in place of padding.
            Function2 firstContent = (Function2)this.callback;
            Function2 secondContent = (Function2)this.primary;
            Function3 rowContent = (Function3)this.secondary;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = TimePickerDialogKt.c(firstContent, secondContent, rowContent, this.changed, composer, flags);
            break;
         }
         case 16: {
            List types = (List)this.primary;
            FeedbackType selectedType = (FeedbackType)this.secondary;
            Function1 onSelect = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = TypeWidgetKt.recomposeTypeWidget(types, selectedType, onSelect, this.changed, composer, flags);
            break;
         }
         case 17: {
            WindowInsets insets = (WindowInsets)this.primary;
            ControllerVisibility visibility = (ControllerVisibility)this.secondary;
            Function3 content = (Function3)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = VideoScaffoldKt.recomposeVideoScaffold(insets, visibility, content, this.changed, composer, flags);
            break;
         }
         // Reached for selector 18 and for any value outside 0 to 17. If primary holds anything
         // other than a WelfareActivity, the cast throws ClassCastException.
         default: {
            WelfareActivity activity = (WelfareActivity)this.primary;
            Function0 onClose = (Function0)this.secondary;
            Function1 onAction = (Function1)this.callback;
            Composer composer = (Composer)composerObject;
            int flags = (Integer)flagsObject;
            result = WelfareHubScreenKt.recomposeWelfareActivityCard(activity, onClose, onAction, this.changed, composer, flags);
         }
      }

      return result;
   }

   /**
    * Stores the first Function2 in callback and the second in primary, which is the order cases 5
    * and 15 read them back.
    */
   public ComposableContentDispatcher(Function2 callback, Function2 primary, Object secondary, int changed, int selector) {
      this.selector = selector;
      this.callback = callback;
      this.primary = primary;
      this.secondary = secondary;
      this.changed = changed;
   }
}
