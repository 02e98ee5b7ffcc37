/*
 * Packages an index and a one-argument callback into a no-argument lambda, so a caller can later
 * trigger a per-item action without passing arguments. The constructor stores the callback, index
 * and kind. invoke passes the same index and callback to whichever of thirteen targets kind names
 * and returns its result.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.component.EpisodeGridContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalPanelComponentsKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilterRowKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.notice.NoticeDialogKt;
import com.yy.myuko.shared.presentation.widget.FixedTabRowKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// No-argument lambdas that pass an index and a callback on, selected by kind
public final class Function0Dispatcher2 implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int index;
    /**
     * Takes the callback before the index, while every call in invoke passes index first; keep
     * that swap in mind when adding a case.
     */
    public Function0Dispatcher2(Function1 callback, int index, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.index = index;
    }
    @Override public Object invoke() {
        switch (kind) {
            case 0: return BannerImageSliderKt.e(index, callback);
        case 1: return CalendarScreenKt.i(index, callback);
        case 2: return CalendarScreenKt.F(index, callback);
        case 3: return CalendarScreenKt.J(index, callback);
        case 4: return DownloadSelectScreenKt.p0(index, callback);
        case 5: return EpisodeGridContentKt.c(index, callback);
        case 6: return FilterRowKt.a(index, callback);
        case 7: return FixedTabRowKt.a(index, callback);
        case 8: return NoticeDialogKt.g(index, callback);
        case 9: return PhoneConfirmHostKt.f(index, callback);
        case 10: return TabBarKt.p(index, callback);
        case 11: return VerticalPanelComponentsKt.f(index, callback);
            // Kind 12 and any value above 11 or below 0 fall through to this call, so an unknown
            // kind still runs a target instead of failing.
            default: return VerticalPanelComponentsKt.n(index, callback);
        }
    }
}
