/*
 * One-argument callback that carries a HomeImmersiveScaffoldState and a string key. When invoked,
 * it reports either a disposal or a layout position for that key through HomeBannerImmersiveKt.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveScaffoldState;

import kotlin.jvm.functions.Function1;

/**
 * 按 {@code selector} 把横幅状态和 key 转给 {@link HomeBannerImmersiveKt}：
 * 0 处理 {@code DisposableEffectScope}，其余处理 {@code LayoutCoordinates}。
 */
public final class BannerEffectHandler implements Function1 {
    public final int selector;
    public final HomeImmersiveScaffoldState state;
    public final String key;

    public BannerEffectHandler(HomeImmersiveScaffoldState state, String key, int selector) {
        this.selector = selector;
        this.state = state;
        this.key = key;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        // The argument type depends on the selector: with 0 it must be a DisposableEffectScope,
        // and with any other value a LayoutCoordinates; otherwise the cast throws
        // ClassCastException.
        switch (selector) {
            case 0:
                return HomeBannerImmersiveKt.reportBannerOnDispose(this.state, this.key, (DisposableEffectScope) arg);
            default:
                return HomeBannerImmersiveKt.reportBannerPosition(this.state, this.key, (LayoutCoordinates) arg);
        }
    }
}
