/*
 * Bundles the seven captured values of four unrelated single-argument lambdas into one Function1
 * and routes invoke by variant. The general constructor stores its arguments in order and takes
 * the variant last. The typed constructor fixes variant 2 and puts its arguments into the slots
 * that case 2 reads. invoke casts each slot back to the type its target needs and passes the call
 * argument last: a Context for the web view, an Integer for the home scaffold, a transition scope
 * for the nav host, and a LuaRuntime for play URL resolution.
 */
package app.dispatch;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.collection.MutableObjectFloatMap;
import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.navigation.compose.ComposeNavigator;
import androidx.navigation.compose.NavHostKt;

import com.multiplatform.webview.web.AccompanistWebChromeClient;
import com.multiplatform.webview.web.AccompanistWebViewClient;
import com.multiplatform.webview.web.AccompanistWebViewKt;
import com.multiplatform.webview.web.WebViewState;
import com.yy.myuko.core.system.util.MonoTasker;
import com.yy.myuko.core.ui.foundation.state.SaverStateManager;
import com.yy.myuko.feature.luaparser.LuaRuntime;
import com.yy.myuko.shared.domain.playback.usecase.PlayUrlResolveUseCase;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldState;

import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

// Single-argument lambda with seven captured values, forwarding to one of several targets selected by variant.
public final class NavigationLambdaDispatcher implements Function1 {
   public final int variant;
   /**
    * The slots have no fixed type, and what each one holds depends on the variant. A value stored
    * for one variant fails its cast if read under another.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;
   public final Object fifth;
   public final Object sixth;
   public final Object seventh;

   public NavigationLambdaDispatcher(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, int variant) {
      this.variant = variant;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
      this.fifth = fifth;
      this.sixth = sixth;
      this.seventh = seventh;
   }

   /**
    * Assignments here do not follow parameter order. The map goes to third and the navigator to
    * fourth, while the three functions go to first, second and fifth. Case 2 reads the slots back
    * in exactly this arrangement, so any change on one side needs the same change on the other.
    */
   public NavigationLambdaDispatcher(MutableObjectFloatMap objectFloatMap, ComposeNavigator navigator, Function1 firstFunction, Function1 secondFunction, Function1 thirdFunction, State state, MutableState mutableState) {
      this.variant = 2;
      this.third = objectFloatMap;
      this.fourth = navigator;
      this.first = firstFunction;
      this.second = secondFunction;
      this.fifth = thirdFunction;
      this.sixth = state;
      this.seventh = mutableState;
   }

   @Override
   public final Object invoke(Object input) {
      switch(this.variant) {
         case 0:
            // Variant 0 needs a Context input. The web view helper receives the two captured
            // functions, the layout params, the state, both clients and the coroutine scope ahead
            // of it.
            return AccompanistWebViewKt.i((Function1)this.first, (Function1)this.second, (FrameLayout.LayoutParams)this.third, (WebViewState)this.fourth, (AccompanistWebChromeClient)this.fifth, (AccompanistWebViewClient)this.sixth, (CoroutineScope)this.seventh, (Context)input);
         case 1:
            return HomeScaffoldKt.handlePageIndex((Function1)this.first, (MonoTasker)this.second, (State)this.third, (HomeScaffoldState)this.fourth, (PagerState)this.fifth, (SaverStateManager)this.sixth, (State)this.seventh, (Integer)input);
         case 2:
            return NavHostKt.d((MutableObjectFloatMap)this.third, (ComposeNavigator)this.fourth, (Function1)this.first, (Function1)this.second, (Function1)this.fifth, (State)this.sixth, (MutableState)this.seventh, (AnimatedContentTransitionScope)input);
         default:
            // The default branch covers variant 3 and any other value. The third to fifth and
            // seventh slots must hold Strings and the sixth an Integer, or the cast throws.
            return PlayUrlResolveUseCase.resolveWithLuaRuntime((PlayUrlResolveUseCase)this.first, (Map)this.second, (String)this.third, (String)this.fourth, (String)this.fifth, (Integer)this.sixth, (String)this.seventh, (LuaRuntime)input);
      }
   }
}
