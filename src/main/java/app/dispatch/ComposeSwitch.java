/*
 * Stores up to six object arguments and one int for a later two-argument call, then casts the
 * stored objects and forwards them, with the call's arguments, to one of seven functions picked by
 * kind. Most kinds expect a Composer and a boxed int at call time and feed a composable such as
 * the bottom sheet scaffold, a composable lambda, a blocked word input, the device manage content,
 * a time picker or the modal wide navigation rail. Kind 4 differs: it receives a subcompose
 * measure scope and constraints and measures a fixed tab row. Each typed constructor fixes kind
 * and puts its arguments into the slots that branch reads.
 */
package app.dispatch;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.ModalWideNavigationRailProperties;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerState;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.SubcomposeMeasureScope;
import androidx.compose.ui.unit.Constraints;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.shared.domain.device.model.LoginDevice;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageScreenKt;
import com.yy.myuko.shared.presentation.screen.device.DeviceManageState;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class ComposeSwitch implements Function2 {
    // Selects which function this instance forwards to.
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Slot names do not match argument order: the typed constructors and invoke branches decide
     * which value goes in which slot, so a new branch must read the same slots its constructor
     * writes.
     */
    public final Object fifth;
    public final Object fourth;
    public final Object sixth;
    public final int intArg;

    /**
     * Fixes kind 3 for device management; the second and third Function0 go into fifth and fourth,
     * which case 3 reads back in that same order.
     */
    public ComposeSwitch(DeviceManageState deviceManageState, LoginDevice loginDevice, Function1 function1, Function0 function0, Function0 function02, Function0 function03, int i9) {
        this.kind = 3;
        this.first = deviceManageState;
        this.second = loginDevice;
        this.third = function1;
        this.fifth = function0;
        this.fourth = function02;
        this.sixth = function03;
        this.intArg = i9;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In the Composer branches obj2 is unboxed with intValue, so it must be a non-null
        // Integer.
        switch (this.kind) {
            case 0:
                return BottomSheetScaffoldKt.f((Function2) this.first, (Function2) this.second, (Function2) this.third, (Function2) this.fourth, (Function0) this.fifth, (SheetState) this.sixth, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return ComposableLambdaImpl.g((ComposableLambdaImpl) this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return DanmakuBlockedWordsContentKt.restartBlockedWordInput((String) this.first, (Function1) this.second, (Function0) this.fifth, (Function0) this.third, (Function0) this.fourth, (FocusRequester) this.sixth, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return DeviceManageScreenKt.updateDeviceManageContent((DeviceManageState) this.first, (LoginDevice) this.second, (Function1) this.third, (Function0) this.fifth, (Function0) this.fourth, (Function0) this.sixth, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                // Kind 4 passes intArg between the fifth and sixth slots and the first slot last.
                // This matches the order its constructor captured: list, density, padding,
                // function, int, four-argument function, two-argument function.
                return FixedTabRowKt.measureTabRow((List) this.second, (Density) this.third, (PaddingValues) this.fourth, (Function1) this.fifth, this.intArg, (Function4) this.sixth, (Function2) this.first, (SubcomposeMeasureScope) obj, (Constraints) obj2);
            case 5:
                return TimePickerKt.h((Modifier) this.first, (TimePickerState) this.second, (TimePickerColors) this.third, (MeasurePolicy) this.fourth, (Shape) this.fifth, (Shape) this.sixth, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return WideNavigationRail_androidKt.a((Function0) this.fifth, (ModalWideNavigationRailProperties) this.second, (Function1) this.third, (Function0) this.fourth, (RailPredictiveBackState) this.sixth, (Function2) this.first, this.intArg, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * General constructor: the arguments fill first to sixth in order and the last int is kind, so
     * the caller must supply objects whose types match what that kind's branch casts. Kinds 0, 1
     * and 5 are reached only this way.
     */
    public ComposeSwitch(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, int i9, int i10) {
        this.kind = i10;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.fourth = obj4;
        this.fifth = obj5;
        this.sixth = obj6;
        this.intArg = i9;
    }

    /**
     * Fixes kind 2; the first Function0 lands in fifth, and case 2 passes fifth before third and
     * fourth, so the callback order is preserved.
     */
    public ComposeSwitch(String str, Function1 function1, Function0 function0, Function0 function02, Function0 function03, FocusRequester focusRequester, int i9) {
        this.kind = 2;
        this.first = str;
        this.second = function1;
        this.fifth = function0;
        this.third = function02;
        this.fourth = function03;
        this.sixth = focusRequester;
        this.intArg = i9;
    }

    public ComposeSwitch(List list, Density density, PaddingValues paddingValues, Function1 function1, int i9, Function4 function4, Function2 function2) {
        this.kind = 4;
        this.second = list;
        this.third = density;
        this.fourth = paddingValues;
        this.fifth = function1;
        this.intArg = i9;
        this.sixth = function4;
        this.first = function2;
    }

    /**
     * Fixes kind 6; the default branch reads fifth first and first near the end, reproducing this
     * parameter order exactly.
     */
    public ComposeSwitch(Function0 function0, ModalWideNavigationRailProperties modalWideNavigationRailProperties, Function1 function1, Function0 function02, RailPredictiveBackState railPredictiveBackState, Function2 function2, int i9) {
        this.kind = 6;
        this.fifth = function0;
        this.second = modalWideNavigationRailProperties;
        this.third = function1;
        this.fourth = function02;
        this.sixth = railPredictiveBackState;
        this.first = function2;
        this.intArg = i9;
    }
}
