/*
 * Wraps a composable content lambda and its changed flags so that invoking with a Composer and an
 * Integer calls one of eleven wrapper functions, chosen by variant. The targets include the dark
 * and light surface themes, the motion scheme, the app theme, the profile edit screen and the
 * window size provider. Every target takes the same four arguments in the same order: content,
 * changed, composer and the incoming flags.
 */
package app.dispatch;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;

import com.yy.myuko.core.ui.foundation.animate.MotionSchemeKt;
import com.yy.myuko.core.ui.foundation.layout.ProvideAppWindowSize_androidKt;
import com.yy.myuko.core.ui.foundation.theme.AppThemeKt;
import com.yy.myuko.shared.presentation.app.MyukoAppKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import kotlin.jvm.functions.Function2;

public final class ThemeWrapperFunction2 implements Function2 {
    public final int variant;
    public final Function2 content;
    public final int changed;

    public ThemeWrapperFunction2(Function2 content, int changed, int variant) {
        this.variant = variant;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Composer and Integer are cast before the switch, so a wrong argument type fails the
        // same way for every variant, before any target is chosen.
        int variant = this.variant;
        Composer composer = (Composer) obj;
        int changedFlags = (Integer) obj2;
        switch (variant) {
            case 0:
                return AppThemeKt.callOnDarkSurface(this.content, this.changed, composer, changedFlags);
            case 1:
                return AppThemeKt.callOnLightSurface(this.content, this.changed, composer, changedFlags);
            case 2:
                return BasicSecureTextFieldKt.d(this.content, this.changed, composer, changedFlags);
            case 3:
                return DefaultTextContextMenuDropdownProvider_androidKt.h(this.content, this.changed, composer, changedFlags);
            case 4:
                return EffectsKt.a(this.content, this.changed, composer, changedFlags);
            case 5:
                return MotionSchemeKt.recomposeMotionScheme(this.content, this.changed, composer, changedFlags);
            case 6:
                return MyukoAppKt.renderAppTheme(this.content, this.changed, composer, changedFlags);
            case 7:
                return ProfileEditScreenKt.recomposeProfileEditScreen(this.content, this.changed, composer, changedFlags);
            case 8:
                // Cases 8 and 9 both reach ProvideAppWindowSize_androidKt but call two different
                // functions, one named with flags and one without.
                return ProvideAppWindowSize_androidKt.reinvokeProvideAppWindowSizeWithFlags(this.content, this.changed, composer, changedFlags);
            case 9:
                return ProvideAppWindowSize_androidKt.reinvokeProvideAppWindowSize(this.content, this.changed, composer, changedFlags);
            // 10, and any value outside 0 to 9, calls SelectionContainerKt.j.
            default:
                return SelectionContainerKt.j(this.content, this.changed, composer, changedFlags);
        }
    }
}
