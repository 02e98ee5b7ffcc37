/*
 * Replays one of four composables from different screens with a Composer and an int supplied by
 * invoke. Each constructor fixes outerId, and because the constructors differ in their parameter
 * types, the overload chosen at the call site decides the target. The shared slots change type per
 * target, so invoke casts them back in the order each constructor received them.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.component.PlayerCenterOverlayKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.vip.VipRedeemCellKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanTorchUi;
import com.yy.myuko.shared.presentation.screen.setting.DarkModeScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// 多个界面共用的重组回调；每个构造函数固定 outerId，invoke 时再把参数转回原类型。
public final class ScreenComposeAdapter implements Function2 {
    public final int outerId;
    public final Object first;
    public final Object second;
    /**
     * flag and secondFlag are passed in the positions their constructor listed them; in branch 2,
     * flag comes before the String in first.
     */
    public final boolean flag;
    public final boolean secondFlag;
    /**
     * Holds a Function1 for targets 0 and 3 and a Modifier for targets 1 and 2.
     */
    public final Object third;
    public final int changed;
    /**
     * changed and defaultMask are forwarded unchanged to every target.
     */
    public final int defaultMask;

    public ScreenComposeAdapter(String first, String second, boolean flag, boolean secondFlag, Function1 third, int changed, int defaultMask) {
        this.outerId = 0;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.third = third;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    public ScreenComposeAdapter(Function0 first, Function0 second, boolean flag, Modifier third, boolean secondFlag, int changed, int defaultMask) {
        this.outerId = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    /**
     * Declares flag first to match recomposeScanScreen, which takes the boolean ahead of the
     * String.
     */
    public ScreenComposeAdapter(boolean flag, String first, boolean secondFlag, ScanTorchUi second, Modifier third, int changed, int defaultMask) {
        this.outerId = 2;
        this.flag = flag;
        this.first = first;
        this.secondFlag = secondFlag;
        this.second = second;
        this.third = third;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    /**
     * invoke passes these as first, third, second to recomposeVipRedeemCell. Both Function1 values
     * cast cleanly either way, so mixing them up would not fail but would swap the two callbacks.
     */
    public ScreenComposeAdapter(Function2 first, Function1 third, Function1 second, boolean flag, boolean secondFlag, int changed, int defaultMask) {
        this.outerId = 3;
        this.first = first;
        this.third = third;
        this.second = second;
        this.flag = flag;
        this.secondFlag = secondFlag;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Only 0, 1 and 2 are matched, so 3 and any other value reach recomposeVipRedeemCell.
        switch (this.outerId) {
            case 0:
                return DarkModeScreenKt.recomposeDarkModeOption((String) this.first, (String) this.second, this.flag, this.secondFlag, (Function1) this.third, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return PlayerCenterOverlayKt.recomposePlayerCenterOverlay((Function0) this.first, (Function0) this.second, this.flag, (Modifier) this.third, this.secondFlag, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return ScanScreenKt.recomposeScanScreen(this.flag, (String) this.first, this.secondFlag, (ScanTorchUi) this.second, (Modifier) this.third, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
            default:
                return VipRedeemCellKt.recomposeVipRedeemCell((Function2) this.first, (Function1) this.third, (Function1) this.second, this.flag, this.secondFlag, this.changed, this.defaultMask, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
