/*
 * Captures one boolean and uses it in two unrelated ways, chosen by index. Index 0 passes it with
 * a notice-list error to the popup-notice retry error handler, and any other index applies it to
 * the home state.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import com.yy.myuko.shared.domain.notice.error.NoticeListError;

import kotlin.jvm.functions.Function1;

public final class HomeNoticeReducer implements Function1 {
    public final int index;
    public final boolean flag;

    public HomeNoticeReducer(boolean z, int i) {
        this.index = i;
        this.flag = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                return HomeViewModel$checkPopupNotices$fetchWithRetry$1.handleError(this.flag, (NoticeListError) obj);
            default:
                return HomeViewModel$spec$1$1$40$1.applyFlag(this.flag, (HomeState) obj);
        }
    }
}
