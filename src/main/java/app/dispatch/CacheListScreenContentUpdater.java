/*
 * Bundles the captured arguments of four different composable calls into one (Composer, Integer)
 * callback and chooses the callee by kind: 0 for the cache list screen, 1 for CheckboxKt.h, 2 for
 * the profile-edit options and 3 for SliderKt.q. Each constructor sets its own kind and spreads
 * its arguments over the shared untyped slots first through fifth, plus enabled and index. Invoke
 * reverses that mapping with casts. Because a slot's meaning depends on kind, a constructor and
 * its switch branch must be changed together.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.SliderKt;
import androidx.compose.material3.SliderState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

import com.yy.myuko.shared.presentation.screen.download.CacheListScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CacheListState;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CacheListScreenContentUpdater implements Function2 {
    public final int kind;
    public final Object first;
    public final Object second;
    /**
     * Shared by every kind; it is passed as the callee's boolean flag, though at a different
     * argument position in each branch.
     */
    public final boolean enabled;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    /**
     * Holds the trailing int of every constructor, forwarded unchanged just before the Composer.
     */
    public final int index;

    @Override
    public final Object invoke(Object changed, Object param2) {
        int lambdaKind = this.kind;
        // Only the four constructors assign kind, so it is always 0 through 3, and 3 is reached
        // through default.
        switch (lambdaKind) {
            case 0:
                {
                    CacheListState state = (CacheListState) this.first;
                    Function1 onDownload = (Function1) this.second;
                    Function0 onSelectAllToggle = (Function0) this.third;
                    Function0 onStartDownload = (Function0) this.fourth;
                    Function0 onEdit = (Function0) this.fifth;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return CacheListScreenKt.recomposeCacheList(state, this.enabled, onDownload, onSelectAllToggle, onStartDownload, onEdit, this.index, composer, intValue);
                }
            case 1:
                {
                    ToggleableState state = (ToggleableState) this.first;
                    Modifier modifier = (Modifier) this.second;
                    CheckboxColors colors = (CheckboxColors) this.third;
                    Stroke border = (Stroke) this.fourth;
                    Stroke checkmarkStroke = (Stroke) this.fifth;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    // The boolean leads the argument list here, unlike the other branches, where a
                    // state, list or modifier comes first.
                    return CheckboxKt.h(this.enabled, state, modifier, colors, border, checkmarkStroke, this.index, composer, intValue);
                }
            case 2:
                {
                    // Kind 2 stores its slots out of order: the Function0 sits in third, the end
                    // string in fourth and the Function2 in fifth, matching its constructor.
                    List options = (List) this.first;
                    String startTime = (String) this.second;
                    String endTime = (String) this.fourth;
                    Function2 onStartChange = (Function2) this.fifth;
                    Function0 onEndChange = (Function0) this.third;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return ProfileEditScreenKt.recomposeProfileEditOptions(options, this.enabled, startTime, endTime, onStartChange, onEndChange, this.index, composer, intValue);
                }
            default:
                {
                    Modifier modifier = (Modifier) this.first;
                    SliderState state = (SliderState) this.second;
                    MutableInteractionSource interactionSource = (MutableInteractionSource) this.third;
                    Function3 track = (Function3) this.fourth;
                    Function3 tick = (Function3) this.fifth;
                    Composer composer = (Composer) changed;
                    int intValue = (Integer) param2;
                    return SliderKt.q(modifier, state, this.enabled, interactionSource, track, tick, this.index, composer, intValue);
                }
        }
    }

    /**
     * Sets kind 1; the parameter order matches the CheckboxKt.h call, so the branch passes the
     * slots straight through.
     */
    public CacheListScreenContentUpdater(boolean z, ToggleableState toggleableState, Modifier modifier, CheckboxColors checkboxColors, Stroke stroke, Stroke stroke2, int i) {
        this.kind = 1;
        this.enabled = z;
        this.first = toggleableState;
        this.second = modifier;
        this.third = checkboxColors;
        this.fourth = stroke;
        this.fifth = stroke2;
        this.index = i;
    }

    /**
     * Sets kind 0; the Function1 goes to second and the three Function0 callbacks to third, fourth
     * and fifth, in the order invoke passes them on.
     */
    public CacheListScreenContentUpdater(CacheListState cacheListState, boolean z, Function1 function1, Function0 function0, Function0 function02, Function0 function03, int i) {
        this.kind = 0;
        this.first = cacheListState;
        this.enabled = z;
        this.second = function1;
        this.third = function0;
        this.fourth = function02;
        this.fifth = function03;
        this.index = i;
    }

    /**
     * Sets kind 3 for the slider branch; the two Function3 values go to fourth and fifth and reach
     * SliderKt.q after the interaction source.
     */
    public CacheListScreenContentUpdater(Modifier modifier, SliderState state, boolean z, MutableInteractionSource interactionSource, Function3 track, Function3 tick, int i) {
        int i2 = i;
        this.kind = 3;
        this.first = modifier;
        this.second = state;
        this.enabled = z;
        this.third = interactionSource;
        this.fourth = track;
        this.fifth = tick;
        this.index = i2;
    }

    /**
     * Sets kind 2; str goes to second and str2 to fourth, while function0 is put in third and
     * function2 in fifth. Any change to these assignments must be mirrored in the case 2 casts.
     */
    public CacheListScreenContentUpdater(List list, boolean z, String str, String str2, Function2 function2, Function0 function0, int i) {
        this.kind = 2;
        this.first = list;
        this.enabled = z;
        this.second = str;
        this.fourth = str2;
        this.fifth = function2;
        this.third = function0;
        this.index = i;
    }
}
