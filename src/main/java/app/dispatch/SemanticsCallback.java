/*
 * Routes a one-argument call to one of 29 fixed static targets, picked by an int set at
 * construction, so one class can stand in for many different Function1 values. invoke casts its
 * argument to the type the chosen target takes and returns that target's result unchanged as an
 * Object. The selector is the only state an instance holds, so an instance can be shared and
 * reused. Callers must pass an argument of the type their selector's case expects.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.AnimBuilder;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.NavControllerViewModelKt;
import androidx.navigation.NavDeepLinkBuilder;
import androidx.navigation.NavDestination;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphBuilder;
import androidx.navigation.NavOptionsBuilder;
import androidx.navigation.PopUpToBuilder;
import androidx.navigation.compose.NavBackStackEntryProviderKt;
import androidx.navigation.compose.NavHostKt;
import androidx.navigation.internal.NavBackStackEntryImpl;
import androidx.navigation.internal.NavControllerImpl;
import androidx.navigation.internal.NavGraphImpl;

import com.yy.myuko.application.security.NativeSigProbeModuleKt;
import com.yy.myuko.feature.riskcollector.binding.NativeCapabilitySoBridge;
import com.yy.myuko.shared.data.security.integrity.NativeApkSignatureProbeKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

public final class SemanticsCallback implements Function1 {

	/**
	 * Set once, so a given instance always calls the same target; any value outside 0 to 28,
	 * including negatives, goes to the default case.
	 */
	public final int selector;

	public SemanticsCallback(int selector) {
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object p1) {
		// Each case casts before calling, so an argument of the wrong type throws
		// ClassCastException at the cast, not inside the target; a null argument passes any cast
		// and reaches the target as null.
		switch (selector) {
			case 0: {
				String it = (String) p1;
				return NarrowFullLayoutKt.ignoreStringArg(it);
			}
			case 1: {
				String it = (String) p1;
				return NarrowFullLayoutKt.ignoreString(it);
			}
			case 2: {
				Boolean it = (Boolean) p1;
				return NarrowFullLayoutKt.ignoreFlag(it);
			}
			case 3: {
				Boolean value = (Boolean) p1;
				return NarrowFullLayoutKt.ignoreBoolean(value);
			}
			case 4: {
				Boolean it = (Boolean) p1;
				return NarrowNormalLayoutKt.ignoreBoolean(it);
			}
			// Cases 5, 7, 8 and 9 pass a SemanticsPropertyReceiver, JsonBuilder or Module straight
			// through and return whatever the target returns.
			case 5:
				return NarrowNormalLayoutKt.setReservedBannerTestTag((SemanticsPropertyReceiver) p1);
			case 6: {
				Boolean it = (Boolean) p1;
				return NarrowNormalPlayerContentKt.ignoreBoolean(it);
			}
			case 7:
				return NativeApkSignatureProbeKt.configureJson((JsonBuilder) p1);
			case 8:
				return NativeCapabilitySoBridge.configureCapabilityJson((JsonBuilder) p1);
			case 9:
				return NativeSigProbeModuleKt.registerBindings((Module) p1);
			case 10:
				return NavBackStackEntryImpl.a((CreationExtras) p1);
			case 11:
				return NavBackStackEntryProviderKt.a((CreationExtras) p1);
			// Most cases from 10 on call single-letter members of navigation classes. The selector
			// number is the only link between a caller and its target, so renumbering a case
			// silently redirects every instance built with that number.
			case 12:
				return NavController.f((AnimBuilder) p1);
			case 13:
				return NavController.d((PopUpToBuilder) p1);
			case 14:
				return NavController.a((Context) p1);
			case 15:
				return NavControllerImpl.d((NavBackStackEntry) p1);
			case 16: {
				NavDestination it = (NavDestination) p1;
				return NavControllerImpl.j(it);
			}
			case 17:
				return NavControllerImpl.k((NavDestination) p1);
			case 18: {
				NavDestination it = (NavDestination) p1;
				return NavControllerImpl.m(it);
			}
			case 19:
				return NavControllerImpl.e((NavBackStackEntry) p1);
			case 20:
				return NavControllerImpl.l((NavOptionsBuilder) p1);
			case 21:
				return NavControllerViewModelKt.a((CreationExtras) p1);
			case 22: {
				Context it = (Context) p1;
				return NavDeepLinkBuilder.b(it);
			}
			case 23:
				return NavDeepLinkBuilder.a((Context) p1);
			case 24: {
				NavDestination it = (NavDestination) p1;
				return ((NavDestination.Companion) null).a(it);
			}
			case 25: {
				NavDestination it = (NavDestination) p1;
				return ((NavGraph.Companion) null).a(it);
			}
			case 26: {
				NavDestination it = (NavDestination) p1;
				return NavGraphBuilder.a(it);
			}
			case 27: {
				NavDestination it = (NavDestination) p1;
				return NavGraphImpl.a(it);
			}
			case 28: {
				AnimatedContentTransitionScope it = (AnimatedContentTransitionScope) p1;
				return NavHostKt.t(it);
			}
			// Selector 29 and every unlisted value end here, so an out-of-range selector does not
			// fail fast: it still casts the argument to AnimatedContentTransitionScope and calls
			// NavHostKt.s.
			default: {
				AnimatedContentTransitionScope it = (AnimatedContentTransitionScope) p1;
				return NavHostKt.s(it);
			}
		}
	}
}
