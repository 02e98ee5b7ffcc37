/*
 * Captures a WelfareBackdropAssets and, when called with a SkinsConfig, passes both to
 * WelfareContentKt.I for id 0 or WelfareContentKt.e for any other id. The assets are fixed at
 * construction, so calls differ only in the config passed.
 */
package app.dispatch;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareBackdropAssets;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import kotlin.jvm.functions.Function1;

// 按 method_id 分发到对应的函数
public final class WelfareContentLambda2 implements Function1 {
    public final int method_id;
    public final WelfareBackdropAssets WelfareBackdropAssets;

    public WelfareContentLambda2(WelfareBackdropAssets WelfareBackdropAssets, int method_id) {
        this.method_id = method_id;
        this.WelfareBackdropAssets = WelfareBackdropAssets;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (method_id) {
            case 0:
                return WelfareContentKt.I(WelfareBackdropAssets, (SkinsConfig) p1);
            default:
                return WelfareContentKt.e(WelfareBackdropAssets, (SkinsConfig) p1);
        }
    }
}
