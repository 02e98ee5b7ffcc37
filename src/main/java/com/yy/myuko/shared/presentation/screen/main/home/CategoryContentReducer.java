/*
 * Applies one captured payload to either a category-content state or the home screen state, so a
 * single Function1 type can carry ten different updates. Indices 0 to 2 act on the
 * category-content machine: loaded data goes to an idle state, a refresh action goes to a content
 * state, and a built UI model goes to any state. Indices 3 to 9 act on HomeState with a string
 * value, an item list, guides, the VIP redeem quota, the subscription unread count, a category
 * selection or prefetched content.
 */
package com.yy.myuko.shared.presentation.screen.main.home;

import com.yy.myuko.shared.domain.guide.model.GuidesResult;
import com.yy.myuko.shared.domain.home.model.CategoryContentData;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CategoryContentReducer implements Function1 {
    public final int index;
    /**
     * Its type must match the index, because invoke casts both the payload and the incoming state
     * without checking.
     */
    public final Object payload;

    public CategoryContentReducer(Object obj, int i) {
        this.index = i;
        this.payload = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.index) {
            case 0:
                // Cases 0 and 1 need a specific state subtype (Idle or Content); passing any other
                // subtype makes the cast fail.
                return CategoryContentStateMachine$15$1$1.applyData((CategoryContentData) this.payload, (CategoryContentState.Idle) obj);
            case 1:
                return CategoryContentStateMachine$15$3$2.applyRefresh((CategoryContentAction.Refresh) this.payload, (CategoryContentState.Content) obj);
            case 2:
                return CategoryContentStateMachine$loadContent$2.applyContent((CategoryContentUiModel) this.payload, (CategoryContentState) obj);
            case 3:
                return HomeViewModel$spec$1$1$1.applyValue((String) this.payload, (HomeState) obj);
            case 4:
                return HomeViewModel$spec$1$1$14.applyItems((List) this.payload, (HomeState) obj);
            case 5:
                return HomeViewModel$spec$1$1$15.applyGuides((GuidesResult) this.payload, (HomeState) obj);
            case 6:
                return HomeViewModel$spec$1$1$32.applyVipRedeemQuota((HomeAction.VipRedeemQuotaLoaded) this.payload, (HomeState) obj);
            case 7:
                return HomeViewModel$spec$1$1$51.applySubscriptionUnread((HomeAction.SubscriptionUnreadLoaded) this.payload, (HomeState) obj);
            case 8:
                return HomeViewModel$spec$1$1$56.applySelectCategory((HomeAction.SelectCategory) this.payload, (HomeState) obj);
            default:
                return HomeViewModel$spec$1$1$58$2.applyPrefetchedContent((HomeAction.CategoryContentPrefetched) this.payload, (HomeState) obj);
        }
    }
}
