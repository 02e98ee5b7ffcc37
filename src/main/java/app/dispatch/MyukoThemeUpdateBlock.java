/*
 * Stores the arguments of a composable call in seven untyped slots and two ints so Compose can
 * rerun it later through invoke(Composer, int). Six targets share this layout: the app theme, an
 * auth scaffold, a dynamic layout node, the nav host, an adaptive pane and a scan-login confirm
 * screen. Each case casts the slots back to the types its target expects, so the values handed to
 * a constructor must match the case number. The general constructor takes the case last; the
 * second one is a typed shortcut that always builds case 1.
 */
package app.dispatch;

import androidx.compose.animation.EnterTransition;
import androidx.compose.animation.ExitTransition;
import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.material3.Typography;
import androidx.compose.material3.adaptive.layout.ExtendedPaneScaffoldPaneScope;
import androidx.compose.material3.adaptive.layout.PaneKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontFamily;

import com.yy.myuko.core.ui.foundation.theme.AppThemeKt;
import com.yy.myuko.core.ui.foundation.theme.DarkMode;
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.core.ui.foundation.theme.MyukoShapes;
import com.yy.myuko.core.ui.foundation.theme.Paddings;
import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.core.ui.navigation.NavTransitionProvider;
import com.yy.myuko.core.ui.navigation.NavigationKt;
import com.yy.myuko.feature.dynamiclayout.DynamicLayoutKt;
import com.yy.myuko.feature.dynamiclayout.composition.RenderMode;
import com.yy.myuko.feature.dynamiclayout.datasource.DataSourceRegistry;
import com.yy.myuko.feature.dynamiclayout.event.EventRouter;
import com.yy.myuko.feature.dynamiclayout.models.ComponentNode;
import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.feature.dynamiclayout.support.ComponentRegistry;
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmUiState;

import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class MyukoThemeUpdateBlock implements Function2 {
    public final int caseIndex;
    /**
     * No slot has a fixed type. For example, arg0 is a DarkMode in case 0, a ComponentNode in case
     * 2 and a MyukoNavigator in case 3.
     */
    public final Object arg0;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;
    public final Object arg5;
    public final Object arg6;
    /**
     * In every case, arg7 and arg8 follow the seven slots as the two int arguments placed ahead of
     * the Composer.
     */
    public final int arg7;
    public final int arg8;

    public MyukoThemeUpdateBlock(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.arg0 = obj;
        this.arg1 = obj2;
        this.arg2 = obj3;
        this.arg3 = obj4;
        this.arg4 = obj5;
        this.arg5 = obj6;
        this.arg6 = obj7;
        this.arg7 = i;
        this.arg8 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The slots are cast only inside the chosen branch. A mismatched value therefore surfaces
        // as ClassCastException when invoke runs, not when the object is built.
        switch (this.caseIndex) {
            case 0:
                return AppThemeKt.restartAppTheme((DarkMode) this.arg0, (MyukoColorScheme) this.arg1, (FontFamily) this.arg2, (Typography) this.arg3, (MyukoShapes) this.arg4, (Paddings) this.arg5, (Function2) this.arg6, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                // Case 1 reads arg6 first, then arg0 to arg5. The second constructor stores its
                // first Function2 in arg6 to match, so a general-constructor caller must put the
                // leading Function2 in the seventh argument.
                return AuthScreenKt.updateAuthScaffold((Function2) this.arg6, (Function2) this.arg0, (Function2) this.arg1, (Function2) this.arg2, (AuthUiState) this.arg3, (Function1) this.arg4, (Function1) this.arg5, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return DynamicLayoutKt.renderDynamicNode((ComponentNode) this.arg0, (Modifier) this.arg1, (ComponentRegistry) this.arg2, (BindsValue) this.arg3, (DataSourceRegistry) this.arg4, (EventRouter) this.arg5, (RenderMode) this.arg6, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                // arg1 is passed without a cast, so any object is accepted for the nav host's
                // second parameter.
                return NavigationKt.invokeMyukoNavHost((MyukoNavigator) this.arg0, this.arg1, (NavTransitionProvider) this.arg2, (Modifier) this.arg3, (Alignment) this.arg4, (Map) this.arg5, (Function1) this.arg6, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return PaneKt.b((ExtendedPaneScaffoldPaneScope) this.arg0, (Modifier) this.arg1, (EnterTransition) this.arg2, (ExitTransition) this.arg3, (FiniteAnimationSpec) this.arg4, (Function3) this.arg5, (Function3) this.arg6, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
            // Any case number outside 0 to 4 ends up here and needs a ScanLoginConfirmUiState, a
            // PcScanLoginInfo and five Function0 values.
            default:
                return ScanLoginConfirmScreenKt.updateContentRestart((ScanLoginConfirmUiState) this.arg0, (PcScanLoginInfo) this.arg1, (Function0) this.arg2, (Function0) this.arg3, (Function0) this.arg4, (Function0) this.arg5, (Function0) this.arg6, this.arg7, this.arg8, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Fixes caseIndex at 1 and maps its parameters onto the slots case 1 reads, so the auth
     * scaffold receives them in declared order.
     */
    public MyukoThemeUpdateBlock(Function2 function2, Function2 function22, Function2 function23, Function2 function24, AuthUiState authUiState, Function1 function1, Function1 function12, int i, int i2) {
        this.caseIndex = 1;
        this.arg6 = function2;
        this.arg0 = function22;
        this.arg1 = function23;
        this.arg2 = function24;
        this.arg3 = authUiState;
        this.arg4 = function1;
        this.arg5 = function12;
        this.arg7 = i;
        this.arg8 = i2;
    }
}
