/*
 * Maps a fixed index to one static accessor on several ComposableSingletons classes and returns
 * whatever that accessor gives, holding no state besides the index. Indexes 0 to 10 read
 * FeedbackDetailScreen, 11 and 12 read FeedbackListScreen, 13 to 20 read HistoryScreen, 21 reads
 * HomePage, 22 and 23 read ReviewPage, and 24 to 28 read SearchResult.
 */
package app.dispatch;

import com.yy.myuko.shared.presentation.screen.episode.review.ComposableSingletons$ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.ComposableSingletons$FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.ComposableSingletons$FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.history.ComposableSingletons$HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.main.home.ComposableSingletons$HomePageKt;
import com.yy.myuko.shared.presentation.screen.search.component.ComposableSingletons$SearchResultKt;

import kotlin.jvm.functions.Function0;

/**
 * Implements Function0 so it can stand where a no-argument Kotlin function is expected. Each call
 * reaches the accessor again instead of keeping an earlier result.
 */
public final class ComposableSingletonsDispatcher implements Function0 {
    /**
     * Fixed at construction, and callers keep the number, so renumbering or inserting a case
     * shifts what every existing caller receives.
     */
    public final int index;

    public ComposableSingletonsDispatcher(int index) {
        this.index = index;
    }

    /**
     * Any index outside 0 to 28, such as 29 or -1, falls to the default and returns
     * ComposableSingletons$SearchResultKt.a(), so an out-of-range index still yields a value
     * instead of throwing. New entries must go before the default for it to remain the catch-all.
     */
    @Override
    public final Object invoke() {
        switch (index) {
            case 0: return ComposableSingletons$FeedbackDetailScreenKt.g();
            case 1: return ComposableSingletons$FeedbackDetailScreenKt.p();
            case 2: return ComposableSingletons$FeedbackDetailScreenKt.q();
            case 3: return ComposableSingletons$FeedbackDetailScreenKt.l();
            case 4: return ComposableSingletons$FeedbackDetailScreenKt.n();
            case 5: return ComposableSingletons$FeedbackDetailScreenKt.f();
            case 6: return ComposableSingletons$FeedbackDetailScreenKt.d();
            case 7: return ComposableSingletons$FeedbackDetailScreenKt.a();
            case 8: return ComposableSingletons$FeedbackDetailScreenKt.u();
            case 9: return ComposableSingletons$FeedbackDetailScreenKt.k();
            case 10: return ComposableSingletons$FeedbackDetailScreenKt.o();
            case 11: return ComposableSingletons$FeedbackListScreenKt.a();
            case 12: return ComposableSingletons$FeedbackListScreenKt.e();
            case 13: return ComposableSingletons$HistoryScreenKt.i();
            case 14: return ComposableSingletons$HistoryScreenKt.n();
            case 15: return ComposableSingletons$HistoryScreenKt.l();
            case 16: return ComposableSingletons$HistoryScreenKt.g();
            case 17: return ComposableSingletons$HistoryScreenKt.b();
            case 18: return ComposableSingletons$HistoryScreenKt.c();
            case 19: return ComposableSingletons$HistoryScreenKt.e();
            case 20: return ComposableSingletons$HistoryScreenKt.a();
            case 21: return ComposableSingletons$HomePageKt.d();
            case 22: return ComposableSingletons$ReviewPageKt.a();
            case 23: return ComposableSingletons$ReviewPageKt.k();
            case 24: return ComposableSingletons$SearchResultKt.b();
            case 25: return ComposableSingletons$SearchResultKt.k();
            case 26: return ComposableSingletons$SearchResultKt.i();
            case 27: return ComposableSingletons$SearchResultKt.h();
            case 28: return ComposableSingletons$SearchResultKt.e();
            default: return ComposableSingletons$SearchResultKt.a();
        }
    }
}
