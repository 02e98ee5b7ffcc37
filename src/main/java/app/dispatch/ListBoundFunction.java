/*
 * Captures one list and, on invoke, passes it with the single argument to one of seven static
 * functions chosen by the kind number, returning that function's result.
 */
package app.dispatch;

import androidx.compose.foundation.pager.PagerMeasureKt;
import androidx.compose.ui.layout.Placeable;

import com.yy.myuko.api.response.InstallApiAuthKt;
import com.yy.myuko.shared.domain.video.usecase.ResolveVideoStyleTagsUseCaseKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel;
import com.yy.myuko.shared.presentation.widget.UserTitleBadgesKt;

import io.ktor.client.plugins.auth.AuthConfig;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** Lambdas with one captured list and one call parameter. */
public final class ListBoundFunction implements Function1 {
    public final int kind;
    public final List items;

    public ListBoundFunction(final List items, final int kind) {
        this.kind = kind;
        this.items = items;
    }

    /**
     * Each kind casts the argument to the type its target needs, so a mismatch throws
     * ClassCastException. Argument order varies: kinds 1 and 4 and the default put the argument
     * before the list, and the rest put the list first. Kind 1 casts to Integer, so a null
     * argument reaches HomeScaffoldKt.q as null.
     */
    @Override
    public final Object invoke(final Object value) {
        return switch (kind) {
            case 0 -> DownloadSelectViewModel.setSelectedEpisodes(items, (DownloadSelectState) value);
            case 1 -> HomeScaffoldKt.q((Integer) value, items);
            case 2 -> InstallApiAuthKt.a(items, (AuthConfig) value);
            case 3 -> PagerMeasureKt.e(items, (Placeable.PlacementScope) value);
            case 4 -> ResolveVideoStyleTagsUseCaseKt.h((String) value, items);
            case 5 -> SkinStoreViewModel.withThemes(items, (SkinStoreState) value);
            default -> UserTitleBadgesKt.a((String) value, items);
        };
    }
}
