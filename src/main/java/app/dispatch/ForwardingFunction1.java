/*
 * Provides a single one-argument Kotlin function class that serves thirty different targets, so
 * one class can stand in for many lambdas. The selector given at construction picks the target,
 * and invoke casts the incoming argument to whatever type that target takes. Targets cover
 * navigation transitions, pop-up and navigator options, drawer semantics, Koin module setup, JSON
 * configuration and motion offsets. The instance holds no state besides the selector.
 */
package app.dispatch;

import android.view.View;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.material3.DrawerValue;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.Navigation;
import androidx.navigation.Navigator;
import androidx.navigation.PopUpToBuilder;
import androidx.navigation.compose.NavHostKt;

import com.fleeksoft.ksoup.nodes.Node;
import com.fleeksoft.ksoup.select.Nodes;
import com.yy.myuko.api.secure.encryption.NegotiateClient;
import com.yy.myuko.application.di.NavigationModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.ui.foundation.animate.NavigationMotionScheme;
import com.yy.myuko.shared.data.cache.NotModifiedResponseCache;
import com.yy.myuko.shared.data.notice.di.NoticeDataModuleKt;
import com.yy.myuko.shared.domain.notice.di.NoticeDomainModuleKt;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class ForwardingFunction1 implements Function1 {
  /**
   * Picks the target in invoke: 0 to 28 map to their own cases, and any other value goes to the
   * default.
   */
  public final int selector;

  public ForwardingFunction1(int selector) {
    this.selector = selector;
  }

  @Override
  public Object invoke(Object p0) {
    switch (selector) {
      case 0: return NavHostKt.q((AnimatedContentTransitionScope) p0);
      case 1: return NavHostKt.j((AnimatedContentTransitionScope) p0);
      case 2: return NavHostKt.y((AnimatedContentTransitionScope) p0);
      case 3: return NavHostKt.A((AnimatedContentTransitionScope) p0);
      case 4: return NavHostKt.c((NavBackStackEntry) p0);
      case 5: return NavHostKt.w((AnimatedContentTransitionScope) p0);
      case 6: return NavHostKt.k((AnimatedContentTransitionScope) p0);
      case 7: return NavHostKt.p((AnimatedContentTransitionScope) p0);
      case 8: return NavHostKt.a((AnimatedContentTransitionScope) p0);
      case 9: return NavHostKt.B((AnimatedContentTransitionScope) p0);
      case 10: return NavHostKt.o((AnimatedContentTransitionScope) p0);
      // Selectors 11 to 13 share the PopUpToBuilder argument type but call three distinct targets.
      case 11: return NavOptionsBuilder.c((PopUpToBuilder) p0);
      case 12: return NavOptionsBuilder.b((PopUpToBuilder) p0);
      case 13: return NavOptionsBuilder.a((PopUpToBuilder) p0);
      case 14: return Navigation.a((View) p0);
      case 15: return Navigation.b((View) p0);
      case 16: return NavigationDrawerKt.u((SemanticsPropertyReceiver) p0);
      case 17: return NavigationDrawerKt.b((DrawerValue) p0);
      case 18: return NavigationModulesKt.registerNavigationDefinitions((Module) p0);
      case 19: return NavigationModulesKt.installNavigationModules((KoinBootDSL) p0);
      // Selectors 20 to 23 unbox p0 as an Integer, so a null argument throws NullPointerException
      // and a non-Integer throws ClassCastException.
      case 20: return NavigationMotionScheme.Companion.enterOffset(((Integer) p0).intValue());
      case 21: return NavigationMotionScheme.Companion.exitOffset(((Integer) p0).intValue());
      case 22: return NavigationMotionScheme.Companion.popEnterOffset(((Integer) p0).intValue());
      case 23: return NavigationMotionScheme.Companion.popExitOffset(((Integer) p0).intValue());
      case 24: return Navigator.a((NavOptionsBuilder) p0);
      case 25: return NegotiateClient.configureJson((JsonBuilder) p0);
      case 26: return Nodes.a((Node) p0);
      case 27: return NotModifiedResponseCache.configureJson((JsonBuilder) p0);
      case 28: return NoticeDataModuleKt.defineModule((Module) p0);
      // Reached for selector 29 and for any value outside 0 to 28, so an out-of-range selector
      // still treats p0 as a Module.
      default: return NoticeDomainModuleKt.configureNoticeDomainModule((Module) p0);
    }
  }
}
