/*
 * Serves twenty-nine no-argument calls from a single Function0 class, choosing among them by an
 * integer fixed at construction. The targets span serializer factories for feedback and filter
 * data, no-op and default callbacks for film list widgets, font initializers and two file helper
 * libraries. The code is the only captured value, so instances with equal kind call the same
 * target. Each invoke repeats that call rather than caching its result.
 */
package app.dispatch;

import com.yy.myuko.shared.Font0_commonMainKt;
import com.yy.myuko.shared.data.category.model.FilterDimensionApiItem;
import com.yy.myuko.shared.data.category.model.FilterDimensionsApiData;
import com.yy.myuko.shared.data.feedback.model.FeedbackListData;
import com.yy.myuko.shared.data.feedback.model.FeedbackReplyApiItem;
import com.yy.myuko.shared.data.feedback.model.FeedbackReplyListData;
import com.yy.myuko.shared.data.feedback.model.FeedbackReplyRequest;
import com.yy.myuko.shared.data.feedback.model.FeedbackSubmitRequest;
import com.yy.myuko.shared.data.feedback.model.FeedbackTypesListData;
import com.yy.myuko.shared.presentation.navigation.FeedbackListRouter;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.feedback.list.FeedbackListScreenKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;

import io.ktor.http.FileContentTypeKt;

import kotlin.jvm.functions.Function0;

import kotlinx.io.files.FileSystemJvmKt;

/** Constant kind-code Suppliers routed by kind to their nullary lambda targets. */
public final class SupplierDispatch implements Function0 {
    /**
     * Codes 0 through 28 have explicit branches; any other value, for example 29 or -3, falls to
     * the default and calls initRegularFont.
     */
    public final int kind;

    public SupplierDispatch(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            // Codes 0 to 7 cover the feedback types: serializer helpers for each payload, the list
            // router's serializer and a no-op list action.
            case 0: return FeedbackListData.createChildSerializers();
            case 1: return FeedbackListRouter.createSerializer();
            case 2: return FeedbackListScreenKt.noOpFeedbackAction();
            case 3: return FeedbackReplyApiItem.createChildSerializers();
            case 4: return FeedbackReplyListData.createChildSerializers();
            case 5: return FeedbackReplyRequest.createChildSerializers();
            case 6: return FeedbackSubmitRequest.createChildSerializers();
            case 7: return FeedbackTypesListData.createChildSerializers();
            // Codes 8 to 10 call single-letter library helpers and return their results unchanged.
            case 8: return FileContentTypeKt.b();
            case 9: return FileContentTypeKt.a();
            case 10: return FileSystemJvmKt.a();
            // Codes 11 to 20 supply film widget defaults, including composition-local getters at
            // 16 and 18.
            case 11: return FilmFlowKt.doNothing();
            case 12: return FilmFlowKt.alwaysTrue();
            case 13: return FilmFlowKt.noOpFilmClick();
            case 14: return FilmGridKt.noOpGridAction();
            case 15: return FilmItemKt.isSharedElementOnDemand();
            case 16: return FilmItemKt.getLocalFilmExposureSink();
            case 17: return FilmItemKt.emptyItemAction();
            case 18: return FilmItemKt.getLocalFilmBehaviorTracker();
            case 19: return FilmItemKt.defaultFilmExposureTracker();
            case 20: return FilmItemKt.defaultTrackingScene();
            // Codes 21 to 24 build filter dimension serializers, while codes 25 to 28 and the
            // default cover the five font weights.
            case 21: return FilterDimensionApiItem.createValuesSerializer();
            case 22: return FilterDimensionApiItem.createChildSerializers();
            case 23: return FilterDimensionApiItem.createDimensionsSerializer();
            case 24: return FilterDimensionsApiData.createChildSerializers();
            case 25: return Font0_commonMainKt.initBoldFont();
            case 26: return Font0_commonMainKt.initMediumFont();
            case 27: return Font0_commonMainKt.initSemiBoldFont();
            case 28: return Font0_commonMainKt.initLightFont();
            default: return Font0_commonMainKt.initRegularFont();
        }
    }
}
