/*
 * Replays one of five home banner composables with a composer and a per-call changed mask. Every
 * branch forwards the same captured values in one order: padding, item list, item content lambda,
 * category model, click callback and two masks. The selector alone decides the target. The list
 * and lambdas are stored as the references passed in, so a restarted call sees those same objects.
 */
package app.dispatch;

/**
 * Restart lambda for the home banner composables; {@code selector} picks the
 * composable that is recomposed.
 */
public final class HomeBannerCardRecomposer implements kotlin.jvm.functions.Function2 {
    public final float padding;
    public final java.util.List items;
    public final kotlin.jvm.functions.Function4 itemContent;
    public final com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel model;
    /**
     * Forwarded as is to every target; it is never invoked here.
     */
    public final kotlin.jvm.functions.Function1 onClick;
    /**
     * Captured masks are passed through untouched next to the per-call one; invoke never combines
     * them.
     */
    public final int changedFlags;
    public final int changedFlags2;
    public final int selector;

    public HomeBannerCardRecomposer(float padding, java.util.List items,
                                    kotlin.jvm.functions.Function4 itemContent,
                                    com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel model,
                                    kotlin.jvm.functions.Function1 onClick,
                                    int changedFlags, int changedFlags2, int selector) {
        this.selector = selector;
        this.padding = padding;
        this.items = items;
        this.itemContent = itemContent;
        this.model = model;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
        this.changedFlags2 = changedFlags2;
    }

    @Override
    public final Object invoke(Object composer, Object rawChanged) {
        // A null or non-Integer mask throws before any banner code runs.
        int changed = ((Integer) rawChanged).intValue();
        androidx.compose.runtime.Composer comp = (androidx.compose.runtime.Composer) composer;
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt.bannerCardPagerRestart(
                    padding, items, itemContent, model, onClick,
                    changedFlags, changedFlags2, comp, changed);
            case 1:
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt.bannerCardItemRestart(
                    padding, items, itemContent, model, onClick,
                    changedFlags, changedFlags2, comp, changed);
            case 2:
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerCardKt.bannerCardIndicatorRestart(
                    padding, items, itemContent, model, onClick,
                    changedFlags, changedFlags2, comp, changed);
            case 3:
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerKt.homeBannerRestart(
                    padding, items, itemContent, model, onClick,
                    changedFlags, changedFlags2, comp, changed);
            case 4:
            // Selector 4 and any unmatched value render homeBannerContentRestart.
            default:
                return com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerKt.homeBannerContentRestart(
                    padding, items, itemContent, model, onClick,
                    changedFlags, changedFlags2, comp, changed);
        }
    }
}
