/*
 * Captures an index, a list and a one-argument callback, then replays them into one of five
 * composable functions chosen by variant, together with the Composer and Integer passed to invoke.
 * Variants 0 to 2 target sections of the message center screen, 3 the phone-confirm host and 4 the
 * gender picker slot of the profile edit screen.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class MsgCenterComposable implements Function2 {

    public final int variant;
    public final List items;
    public final Function1 onItemClick;
    public final int index;

    /**
     * Accepts any variant. Values 0 to 3 map to their own case, while 4 or any other value falls
     * to the default and reaches genderPickerSlot, the same target as the second constructor.
     */
    public MsgCenterComposable(int index, int variant, List items, Function1 onItemClick) {
        this.variant = variant;
        this.items = items;
        this.onItemClick = onItemClick;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                return MsgCenterScreenKt.recomposeSessionsSection(this.index, this.items, this.onItemClick, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return MsgCenterScreenKt.recomposeSessionsSectionList(this.index, this.items, this.onItemClick, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return MsgCenterScreenKt.recomposeGridSection(this.index, this.items, this.onItemClick, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return PhoneConfirmHostKt.recomposePhoneConfirmHost(this.index, this.items, this.onItemClick, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return ProfileEditScreenKt.genderPickerSlot(this.index, this.items, this.onItemClick, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Always builds variant 4. Java tells it apart from the int-first constructor by its
     * List-first parameter order.
     */
    public MsgCenterComposable(List items, int index, Function1 onItemClick) {
        this.variant = 4;
        this.items = items;
        this.index = index;
        this.onItemClick = onItemClick;
    }
}
