/*
 * Holds a Compose State and a kind code, both fixed at construction. Each invoke hands that same
 * State to one of thirty static methods and returns the result as Object. The targets mix androidx
 * Compose foundation, Material3 and navigation classes with app classes, so the result type
 * depends entirely on the kind. Callers have to cast to match the kind they built.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListItemProviderKt;
import androidx.compose.foundation.lazy.grid.LazyGridItemProviderKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemProviderKt;
import androidx.compose.material3.AppBarColumnKt;
import androidx.compose.material3.AppBarRowKt;
import androidx.compose.material3.DefaultModalWideNavigationRailOverride;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.State;
import androidx.navigation.compose.NavHostKt;

import com.yy.myuko.core.ui.foundation.animate.MotionSchemeKt;
import com.yy.myuko.feature.textbubble.AnimatedWebPKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.FastSkipStateKt;
import com.yy.myuko.feature.videoplayer.ui.gesture.KeyboardSeekKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressSliderKt;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindingEmailKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeDanmakuPlayerKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;

import kotlin.jvm.functions.Function0;

// Reads a value derived from the held state, picked by kind.
public final class StateValueProvider implements Function0 {
    public final int kind;
    /**
     * This is a raw State with no type argument, so nothing here checks what it holds; that is
     * left to the target method.
     */
    public final State state;

    /**
     * The parameter order is kind first, then state. PlayerStateSupplier and most other classes in
     * this package take kind last, so positional calls must match this order.
     */
    public StateValueProvider(int kind, State state) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // No range check is made. 29 and all values outside 0 to 28, negatives included, fall to
        // NavigationItemKt.m.
        switch (kind) {
            case 0: return AdSdkRenderHostKt.invokeBooleanState(state);
            case 1: return AnimatedWebPKt.readAnimationState(state);
            case 2: return AppBarColumnKt.b(state);
            case 3: return AppBarRowKt.b(state);
            case 4: return BindEmailDialogKt.readDialogState(state);
            case 5: return BindEmailDialogKt.readInputState(state);
            case 6: return BindingEmailKt.readEmailState(state);
            case 7: return BindingEmailKt.readCodeState(state);
            case 8: return BindingEmailKt.readSubmitState(state);
            // Only the kind number links each case to its method. Renumbering cases would silently
            // change what existing callers receive.
            case 9: return DefaultModalWideNavigationRailOverride.d(state);
            case 10: return DefaultModalWideNavigationRailOverride.a(state);
            case 11: return EpisodeDanmakuPlayerKt.readDanmakuState(state);
            case 12: return FastSkipStateKt.readSkipState(state);
            case 13: return FastSkipStateKt.readSkipVisibility(state);
            case 14: return HomeScaffoldKt.homeScaffoldState(state);
            case 15: return HomeScaffoldKt.readScaffoldValue(state);
            case 16: return KeyboardSeekKt.readSeekState(state);
            // For example, new StateValueProvider(17, s).invoke() calls
            // KeyboardSeekKt.readSeekTarget(s) and returns its result typed as Object.
            case 17: return KeyboardSeekKt.readSeekTarget(state);
            case 18: return LazyGridItemProviderKt.a(state);
            case 19: return LazyLayoutKt.b(state);
            case 20: return LazyListItemProviderKt.a(state);
            // Cases 18 to 21 call into four androidx.compose.foundation lazy layout classes rather
            // than app code.
            case 21: return LazyStaggeredGridItemProviderKt.b(state);
            case 22: return MediaProgressSliderKt.readProgressState(state);
            case 23: return MotionSchemeKt.readMotionScheme(state);
            case 24: return NavHostKt.D(state);
            case 25: return NavigationBarKt.b(state);
            case 26: return NavigationBarKt.i(state);
            case 27: return NavigationItemKt.k(state);
            case 28: return NavigationItemKt.e(state);
            default: return NavigationItemKt.m(state);
        }
    }
}
