/*
 * Binds a captured LinkedHashMap to one of three static functions. invoke passes the map first and
 * the cast argument second, and returns that function's result.
 */
package app.dispatch;

import com.yy.myuko.feature.dynamiclayout.support.BindsValue;
import com.yy.myuko.shared.domain.category.model.FilterOption;
import com.yy.myuko.shared.domain.video.usecase.ResolveVideoStyleTagsUseCaseKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

/**
 * Function1 capturing a map; the selector picks the static function that receives the
 * map together with the argument.
 */
public final class MapArgFunction implements Function1 {
    private final int selector;
    /**
     * The field keeps the caller's map reference, so each call sees any change the creator or an
     * earlier target made to the map.
     */
    private final LinkedHashMap map;

    public MapArgFunction(LinkedHashMap map, int selector) {
        this.selector = selector;
        this.map = map;
    }

    @Override
    public Object invoke(Object p) {
        switch (selector) {
            case 0:
                return BindsValue.replaceMatch(this.map, (MatchResult) p);
            case 1:
                return DownloadSelectViewModel.restoreFailedBatchSelection(this.map, (DownloadSelectState) p);
            // Selector 2, and any other value, casts the argument to FilterOption.
            default:
                return ResolveVideoStyleTagsUseCaseKt.mapFilterOption(this.map, (FilterOption) p);
        }
    }
}
