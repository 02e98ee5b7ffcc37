/*
 * Carries a text value, change and click callbacks and a changed mask into a Compose content
 * function that takes a Composer and an int. invoke unboxes that int and forwards everything to
 * editFieldRow for variant 0 or to editFieldDialog otherwise, returning the call's result.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ProfileEditContentLambda implements Function2 {
    public final int variant;
    public final Function0 $onClick;
    public final Function1 $onChange;
    public final String $value;
    /**
     * Stored changed bits, passed unchanged as the fourth argument and kept separate from the
     * flags int supplied at invoke time.
     */
    public final int $$changed;

    public ProfileEditContentLambda(String value, Function1 onChange, Function0 onClick, int changed, int variant) {
        this.$value = value;
        this.$onChange = onChange;
        this.$onClick = onClick;
        this.$$changed = changed;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int variant = this.variant;
        String value = this.$value;
        Function1 onChange = this.$onChange;
        Function0 onClick = this.$onClick;
        int changed = this.$$changed;
        Composer composer = (Composer) p1;
        // The second argument must be a boxed Integer; it is forwarded as the last parameter,
        // after the composer.
        int flags = ((Integer) p2).intValue();
        switch (variant) {
            case 0:
                return ProfileEditScreenKt.editFieldRow(value, onChange, onClick, changed, composer, flags);
            default:
                return ProfileEditScreenKt.editFieldDialog(value, onChange, onClick, changed, composer, flags);
        }
    }
}
