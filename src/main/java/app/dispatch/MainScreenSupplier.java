/*
 * Supplies values for the main screen, its Me page and the Material theme through a no-argument
 * function, with kind choosing which of thirty static calls runs. Kinds 0–19 return main screen
 * initial states, and 20–23 return values from the keep-alive, retained-values and theme helpers.
 * Kind 24 and above call Me page functions. Only kind is stored, so each invoke calls its function
 * again and does not cache the result.
 */
package app.dispatch;

import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt;

import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;

import kotlin.jvm.functions.Function0;

public final class MainScreenSupplier implements Function0 {
    /**
     * The expected range is 0–29. Values above 28, and negatives, all reach the Me page refresh
     * call.
     */
    public final int kind;

    public MainScreenSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Holds the chosen result. Each case assigns it and returns at once, so no branch falls
        // through into the next.
        Object valueOf;
        switch (this.kind) {
            case 0:
                valueOf = MainScreenKt.initialTabState();
                return valueOf;
            case 1:
                valueOf = MainScreenKt.initialPagerPage();
                return valueOf;
            case 2:
                valueOf = MainScreenKt.initialDialogState();
                return valueOf;
            case 3:
                valueOf = MainScreenKt.initialSheetState();
                return valueOf;
            case 4:
                valueOf = MainScreenKt.initialSearchState();
                return valueOf;
            case 5:
                valueOf = MainScreenKt.initialFilterState();
                return valueOf;
            case 6:
                valueOf = MainScreenKt.initialScrollState();
                return valueOf;
            case 7:
                valueOf = MainScreenKt.initialBadgeState();
                return valueOf;
            case 8:
                valueOf = MainScreenKt.initialGuideState();
                return valueOf;
            case 9:
                valueOf = MainScreenKt.initialNoticeState();
                return valueOf;
            case 10:
                valueOf = MainScreenKt.initialVisibleState();
                return valueOf;
            case 11:
                valueOf = MainScreenKt.initialExpandedState();
                return valueOf;
            case 12:
                valueOf = MainScreenKt.initialSelectionState();
                return valueOf;
            case 13:
                valueOf = MainScreenKt.initialRefreshState();
                return valueOf;
            case 14:
                valueOf = MainScreenKt.initialLoadState();
                return valueOf;
            case 15:
                valueOf = MainScreenKt.initialErrorState();
                return valueOf;
            case 16:
                valueOf = MainScreenKt.initialFocusState();
                return valueOf;
            case 17:
                valueOf = MainScreenKt.initialMenuState();
                return valueOf;
            case 18:
                valueOf = MainScreenKt.initialDrawerState();
                return valueOf;
            case 19:
                valueOf = MainScreenKt.initialSnackbarState();
                return valueOf;
            case 20:
                // The primitive boolean is boxed with Boolean.valueOf because invoke must return
                // an Object. Kind 22 does the same for the theme helper.
                valueOf = Boolean.valueOf(MainTabKeepAliveKt.defaultKeepAlive());
                return valueOf;
            case 21:
                // Kinds 21 and 23 return their helpers' objects as they are, with no boxing.
                valueOf = ManagedRetainedValuesStoreKt.a();
                return valueOf;
            case 22:
                valueOf = Boolean.valueOf(MaterialThemeKt.e());
                return valueOf;
            case 23:
                valueOf = MaterialThemeKt.c();
                return valueOf;
            case 24:
                // From here on the calls go to MePageKt, and whatever each one returns is passed
                // through unchanged.
                valueOf = MePageKt.mePageDismiss();
                return valueOf;
            case 25:
                valueOf = MePageKt.onMePageEntered();
                return valueOf;
            case 26:
                valueOf = MePageKt.runMePageAction3();
                return valueOf;
            case 27:
                valueOf = MePageKt.runMePageAction4();
                return valueOf;
            case 28:
                valueOf = MePageKt.runMePageAction5();
                return valueOf;
            // Reached for kind 29 and for any value outside 0–28.
            default:
                valueOf = MePageKt.mePageRefresh();
                return valueOf;
        }
    }
}
