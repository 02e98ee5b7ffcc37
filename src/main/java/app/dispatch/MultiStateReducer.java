/*
 * A one-argument state update that applies a captured payload to the value it is given. There are
 * three uses, one per constructor. Kind 0 applies a calendar day result to a CalendarState, and
 * kind 1 appends recommendations to a LoadingMore category state. Kind 2 passes a route
 * serializer, type map and nav type to RouteSerializerKt.c along with a NavArgumentBuilder. The
 * payload is kept in untyped first, second and third fields plus a flags int, and invoke casts
 * them back according to kind.
 */
package app.dispatch;

import androidx.navigation.NavArgumentBuilder;
import androidx.navigation.serialization.RouteSerializerKt;

import com.yy.myuko.shared.domain.calendar.model.CalendarVideoDataResult;
import com.yy.myuko.shared.domain.home.model.RecommendationResult;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;

import java.util.ArrayList;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.KSerializer;

public final class MultiStateReducer implements Function1 {
    /**
     * The types of first, second and third depend on kind, so the casts in invoke must stay in
     * step with the field assignments in each constructor.
     */
    public final Object first;
    public final int flags;
    public final int kind;
    public final Object second;
    public final Object third;

    public MultiStateReducer(CalendarVideoDataResult dayResult, int flags, CalendarViewModel viewModel, Map currentMoreLoading) {
        this.kind = 0;
        this.first = dayResult;
        this.flags = flags;
        this.second = viewModel;
        this.third = currentMoreLoading;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                CalendarVideoDataResult dayResult = (CalendarVideoDataResult) this.first;
                CalendarViewModel viewModel = (CalendarViewModel) this.second;
                Map currentMoreLoading = (Map) this.third;
                CalendarState it = (CalendarState) obj;
                return CalendarViewModel.applyDayResult(dayResult, this.flags, viewModel, currentMoreLoading, it);
            case 1:
                CategoryContentStateMachine machine = (CategoryContentStateMachine) this.first;
                ArrayList nextRecommendations = (ArrayList) this.second;
                RecommendationResult result = (RecommendationResult) this.third;
                CategoryContentState.Content.LoadingMore loading = (CategoryContentState.Content.LoadingMore) obj;
                return CategoryContentStateMachine.appendRecommendations(machine, nextRecommendations, this.flags, result, loading);
            default:
                KSerializer serializer = (KSerializer) this.first;
                Map typeMap = (Map) this.third;
                // For kind 2 the constructor puts navType in second and typeMap in third.
                // RouteSerializerKt.c takes typeMap before navType, so the reads here cross over.
                String navType = (String) this.second;
                NavArgumentBuilder navArgument = (NavArgumentBuilder) obj;
                return RouteSerializerKt.c(serializer, this.flags, typeMap, navType, navArgument);
        }
    }

    /**
     * The kind is fixed by which constructor runs, and each constructor takes typed parameters, so
     * a kind cannot be paired with the wrong payload types.
     */
    public MultiStateReducer(CategoryContentStateMachine machine, ArrayList nextRecommendations, int flags, RecommendationResult result) {
        this.kind = 1;
        this.first = machine;
        this.second = nextRecommendations;
        this.flags = flags;
        this.third = result;
    }

    public MultiStateReducer(KSerializer serializer, int flags, Map typeMap, String navType) {
        this.kind = 2;
        this.first = serializer;
        this.flags = flags;
        this.third = typeMap;
        this.second = navType;
    }
}
