/*
 * Captures the arguments of one of eight composable calls so the call can be replayed on
 * recomposition with a fresh composer. Each constructor sets a fixed kind from 0 to 7 and stores
 * its arguments in the same shared slots: seven Object slots, a Modifier, a boolean and two int
 * flags. invoke reads kind, casts each slot back to the type its constructor stored, and adds the
 * composer and change flags supplied at call time. The slot mapping differs from one constructor
 * to the next, so a constructor and its invoke branch must always be changed together.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.AndroidMenu_androidKt;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.NavigationDrawerItemColors;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.material3.RangeSliderState;
import androidx.compose.material3.SliderColors;
import androidx.compose.material3.SliderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.vector.ImageVector;

import com.multiplatform.webview.web.AccompanistWebChromeClient;
import com.multiplatform.webview.web.AccompanistWebViewClient;
import com.multiplatform.webview.web.AccompanistWebViewKt;
import com.multiplatform.webview.web.WebViewNavigator;
import com.multiplatform.webview.web.WebViewState;
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.feature.videoplayer.ui.gesture.PlayerFastSkipState;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerBarKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalBottomBarKt;
import com.yy.myuko.shared.presentation.widget.UpdateDialogKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

import org.tallator.mediamp.MediampPlayer;

// 多个 composable 的重组入口。每个构造器设置 kind 和各自捕获的参数，
// invoke(composer, changed) 时再按 kind 把参数转交给对应的静态方法。
public final class BottomBarRecomposer implements Function2 {
    /**
     * Written only by the constructors. The eight constructors differ in parameter types, so the
     * overload picked at the call site decides which target invoke will call.
     */
    public final int kind;
    /**
     * The seven Object slots are shared by every kind. What each one holds depends only on the
     * constructor that filled it, so the slot names say nothing about position in the target call.
     */
    public final Object first;
    public final Modifier modifier;
    public final boolean enabled;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    /**
     * Flags captured at construction and passed on as this.changed. They are separate from the
     * changed argument of invoke, which shadows this field inside that method.
     */
    public final int changed;
    /**
     * The second captured int, passed to every target right after the captured flags.
     */
    public final int defaultBits;

    /**
     * Kind 0 stores the view client in sixth, the chrome client in seventh and the last Function1
     * in fifth, out of slot order. invoke reads them back from those same slots and passes fifth
     * last, matching the parameter order here.
     */
    public BottomBarRecomposer(WebViewState first, Modifier modifier, boolean enabled, WebViewNavigator second, Function1 third, Function1 fourth, AccompanistWebViewClient sixth, AccompanistWebChromeClient seventh, Function1 fifth, int changed, int defaultBits) {
        this.kind = 0;
        this.first = first;
        this.modifier = modifier;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.fifth = fifth;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * Kinds 1 and 4 both begin with a Function2 but differ in where the boolean, the Function0 and
     * the Modifier come, so the argument types alone choose the overload.
     */
    public BottomBarRecomposer(Function2 first, Function0 second, Modifier modifier, Function2 third, Function2 fourth, boolean enabled, MenuItemColors fifth, PaddingValues sixth, MutableInteractionSource seventh, int changed, int defaultBits) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.fourth = fourth;
        this.enabled = enabled;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * Kind 2 keeps the first ImageVector in second and the other two in fifth and sixth, with the
     * two Function1 values in third and fourth. invoke restores the original order, so changing
     * only one side would feed icons or callbacks to the wrong parameters.
     */
    public BottomBarRecomposer(DanmakuHostState first, boolean enabled, ImageVector second, ImageVector fifth, ImageVector sixth, Function1 third, Function1 fourth, Function5 seventh, Modifier modifier, int changed, int defaultBits) {
        this.kind = 2;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.fifth = fifth;
        this.sixth = sixth;
        this.third = third;
        this.fourth = fourth;
        this.seventh = seventh;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * Kind 3 stores its arguments in slot order, with the List placed in seventh after the
     * Modifier and the boolean.
     */
    public BottomBarRecomposer(MediampPlayer first, PlayerFastSkipState second, Function1 third, Function0 fourth, Function0 fifth, Function0 sixth, Modifier modifier, boolean enabled, List seventh, int changed, int defaultBits) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.modifier = modifier;
        this.enabled = enabled;
        this.seventh = seventh;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    public BottomBarRecomposer(Function2 first, boolean enabled, Function0 second, Modifier modifier, Function2 third, Function2 fourth, Shape fifth, NavigationDrawerItemColors sixth, MutableInteractionSource seventh, int changed, int defaultBits) {
        this.kind = 4;
        this.first = first;
        this.enabled = enabled;
        this.second = second;
        this.modifier = modifier;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * All seven Object slots hold Function3 values here, so the casts in invoke cannot detect two
     * slots being swapped.
     */
    public BottomBarRecomposer(Function3 first, Function3 second, Function3 third, Function3 fourth, Function3 fifth, Function3 sixth, Function3 seventh, boolean enabled, Modifier modifier, int changed, int defaultBits) {
        this.kind = 5;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.enabled = enabled;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * Kind 6 puts SliderColors in second, the two interaction sources in third and fourth, and
     * three Function3 values in the last slots.
     */
    public BottomBarRecomposer(RangeSliderState first, Modifier modifier, boolean enabled, SliderColors second, MutableInteractionSource third, MutableInteractionSource fourth, Function3 fifth, Function3 sixth, Function3 seventh, int changed, int defaultBits) {
        this.kind = 6;
        this.first = first;
        this.modifier = modifier;
        this.enabled = enabled;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    /**
     * Four String slots and three Function0 slots: swapping two of the same type still passes
     * every cast in invoke.
     */
    public BottomBarRecomposer(String first, String second, String third, Function0 fourth, Function0 fifth, Modifier modifier, String sixth, boolean enabled, Function0 seventh, int changed, int defaultBits) {
        this.kind = 7;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.modifier = modifier;
        this.sixth = sixth;
        this.enabled = enabled;
        this.seventh = seventh;
        this.changed = changed;
        this.defaultBits = defaultBits;
    }

    @Override
    public Object invoke(Object composer, Object changed) {
        // Every branch passes the two captured ints before the composer and the changed argument
        // of invoke last. The parameter shadows the field, which is why the captured value is read
        // as this.changed.
        switch (kind) {
            case 0:
                return AccompanistWebViewKt.b((WebViewState) this.first, modifier, enabled, (WebViewNavigator) this.second, (Function1) this.third, (Function1) this.fourth, (AccompanistWebViewClient) this.sixth, (AccompanistWebChromeClient) this.seventh, (Function1) this.fifth, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 1:
                return AndroidMenu_androidKt.d((Function2) this.first, (Function0) this.second, modifier, (Function2) this.third, (Function2) this.fourth, enabled, (MenuItemColors) this.fifth, (PaddingValues) this.sixth, (MutableInteractionSource) this.seventh, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 2:
                return DanmakuGestureHostKt.renderDanmakuGestureHost((DanmakuHostState) this.first, enabled, (ImageVector) this.second, (ImageVector) this.fifth, (ImageVector) this.sixth, (Function1) this.third, (Function1) this.fourth, (Function5) this.seventh, modifier, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 3:
                return NarrowNormalBottomBarKt.narrowNormalBottomBarRestart((MediampPlayer) this.first, (PlayerFastSkipState) this.second, (Function1) this.third, (Function0) this.fourth, (Function0) this.fifth, (Function0) this.sixth, modifier, enabled, (List) this.seventh, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 4:
                return NavigationDrawerKt.n((Function2) this.first, enabled, (Function0) this.second, modifier, (Function2) this.third, (Function2) this.fourth, (Shape) this.fifth, (NavigationDrawerItemColors) this.sixth, (MutableInteractionSource) this.seventh, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 5:
                return PlayerControllerBarKt.PlayerControllerBar((Function3) this.first, (Function3) this.second, (Function3) this.third, (Function3) this.fourth, (Function3) this.fifth, (Function3) this.sixth, (Function3) this.seventh, enabled, modifier, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            case 6:
                return SliderKt.g((RangeSliderState) this.first, modifier, enabled, (SliderColors) this.second, (MutableInteractionSource) this.third, (MutableInteractionSource) this.fourth, (Function3) this.fifth, (Function3) this.sixth, (Function3) this.seventh, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
            // kind is final and the constructors assign only 0 to 7, so this branch is reached
            // only for kind 7.
            default:
                return UpdateDialogKt.UpdateDialog((String) this.first, (String) this.second, (String) this.third, (Function0) this.fourth, (Function0) this.fifth, modifier, (String) this.sixth, enabled, (Function0) this.seventh, this.changed, this.defaultBits, (Composer) composer, (Integer) changed);
        }
    }
}
