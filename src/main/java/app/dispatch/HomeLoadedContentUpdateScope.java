/*
 * Captures the home screen category pager inputs so that one of two HomeScaffoldKt composables can
 * be rerun as a Function2 of Composer and int. The two constructors fill most fields the same way,
 * but they reuse loadState and scaffoldState for different types. Kind 0 stores a
 * CategoriesLoadState and a HomeScaffoldState there, while kind 1 stores a GuideUiModel and a Map.
 * invoke casts them back according to kind, so a field's type is known only together with kind.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerState;
import androidx.compose.runtime.Composer;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.shared.presentation.screen.main.home.CategoriesLoadState;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeImmersiveLayout;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldState;
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class HomeLoadedContentUpdateScope implements Function2 {
    public final float offsetOne;
    /**
     * Holds a CategoriesLoadState for kind 0 and a GuideUiModel for kind 1.
     */
    public final Object loadState;
    public final int flagOne;
    public final Function1 onClick;
    public final int flagTwo;
    public final PagerState pagerState;
    /**
     * Holds a HomeScaffoldState for kind 0 and a Map for kind 1.
     */
    public final Object scaffoldState;
    public final float offsetTwo;
    public final Function4 content;
    public final List categories;
    public final float sizeTwo;
    public final int flagThree;
    public final BindsValue bindsValue;
    public final Map labels;
    public final HomeImmersiveLayout immersiveLayout;
    public final int pageCount;
    public final float sizeOne;
    public final int kind;

    /**
     * Kind 0 constructor for loadedCategoriesContent. Here loadState comes first, while the kind 1
     * constructor starts with pagerState.
     */
    public HomeLoadedContentUpdateScope(CategoriesLoadState loadState, PagerState pagerState, List categories, int pageCount, BindsValue bindsValue, float offsetOne, float offsetTwo, HomeScaffoldState scaffoldState, Map labels, Function4 content, float sizeOne, Function1 onClick, HomeImmersiveLayout immersiveLayout, float sizeTwo, int flagOne, int flagTwo, int flagThree) {
        this.kind = 0;
        this.loadState = loadState;
        this.pagerState = pagerState;
        this.categories = categories;
        this.pageCount = pageCount;
        this.bindsValue = bindsValue;
        this.offsetOne = offsetOne;
        this.offsetTwo = offsetTwo;
        this.scaffoldState = scaffoldState;
        this.labels = labels;
        this.content = content;
        this.sizeOne = sizeOne;
        this.onClick = onClick;
        this.immersiveLayout = immersiveLayout;
        this.sizeTwo = sizeTwo;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    /**
     * Kind 1 constructor. labels precedes the guide model and the second Map, matching the
     * parameter order of guidedCategoriesContent.
     */
    public HomeLoadedContentUpdateScope(PagerState pagerState, List categories, int pageCount, BindsValue bindsValue, float offsetOne, float offsetTwo, Map labels, GuideUiModel loadState, Map scaffoldState, Function4 content, float sizeOne, Function1 onClick, HomeImmersiveLayout immersiveLayout, float sizeTwo, int flagOne, int flagTwo, int flagThree) {
        this.kind = 1;
        this.pagerState = pagerState;
        this.categories = categories;
        this.pageCount = pageCount;
        this.bindsValue = bindsValue;
        this.offsetOne = offsetOne;
        this.offsetTwo = offsetTwo;
        this.labels = labels;
        this.loadState = loadState;
        this.scaffoldState = scaffoldState;
        this.content = content;
        this.sizeOne = sizeOne;
        this.onClick = onClick;
        this.immersiveLayout = immersiveLayout;
        this.sizeTwo = sizeTwo;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Any kind other than 0 takes the guided branch, whose casts expect the kind 1 types in
        // loadState and scaffoldState.
        switch (this.kind) {
            case 0: {
                CategoriesLoadState categoriesLoadState = (CategoriesLoadState) this.loadState;
                HomeScaffoldState homeScaffoldState = (HomeScaffoldState) this.scaffoldState;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                // Arguments follow the kind 0 constructor's order exactly, with the composer and
                // the unboxed int appended.
                return HomeScaffoldKt.loadedCategoriesContent(categoriesLoadState, this.pagerState, this.categories, this.pageCount, this.bindsValue, this.offsetOne, this.offsetTwo, homeScaffoldState, this.labels, this.content, this.sizeOne, this.onClick, this.immersiveLayout, this.sizeTwo, this.flagOne, this.flagTwo, this.flagThree, composer, intValue);
            }
            default: {
                GuideUiModel guideUiModel = (GuideUiModel) this.loadState;
                Map map = (Map) this.scaffoldState;
                Composer composer = (Composer) p1;
                int intValue = (Integer) p2;
                return HomeScaffoldKt.guidedCategoriesContent(this.pagerState, this.categories, this.pageCount, this.bindsValue, this.offsetOne, this.offsetTwo, this.labels, guideUiModel, map, this.content, this.sizeOne, this.onClick, this.immersiveLayout, this.sizeTwo, this.flagOne, this.flagTwo, this.flagThree, composer, intValue);
            }
        }
    }
}
