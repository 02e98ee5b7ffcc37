/*
 * Defers a banner tap: invoke passes the stored click callback and banner to the onBannerTap of
 * either the card or the immersive banner, picked by variant, and returns whatever that call
 * returns.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.BannerUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BannerContentFunction0 implements Function0 {
    public final int variant;
    public final Function1 onBannerClick;
    public final BannerUiModel banner;

    public BannerContentFunction0(Function1 onBannerClick, BannerUiModel banner, int variant) {
        this.variant = variant;
        this.onBannerClick = onBannerClick;
        this.banner = banner;
    }

    @Override
    public final Object invoke() {
        // Only 0 reaches HomeBannerCardKt; 1 or any other value reaches HomeBannerImmersiveKt.
        switch (this.variant) {
            case 0:
                return HomeBannerCardKt.onBannerTap(this.onBannerClick, this.banner);
            default:
                return HomeBannerImmersiveKt.onBannerTap(this.onBannerClick, this.banner);
        }
    }
}
