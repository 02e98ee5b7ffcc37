/*
 * Binds a Map to one of three single-argument targets. Kind 0 restores episode statuses into a
 * DownloadSelectState, kind 1 applies the map to KoinProperties, and every other kind passes a
 * CachedResponseData to an UnlimitedStorage helper.
 */
package app.dispatch;

import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.KoinProperties;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;

import io.ktor.client.plugins.cache.storage.CachedResponseData;
import io.ktor.client.plugins.cache.storage.UnlimitedStorage;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapBoundDispatch implements Function1 {
    public final int kind;
    /**
     * Only a reference to the map is held, so changes made to it between construction and invoke
     * are seen by the target.
     */
    public final Map map;

    public MapBoundDispatch(Map map, int kind) {
        this.kind = kind;
        this.map = map;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0:
                return DownloadSelectViewModel.restoreEpisodeStatuses(map, (DownloadSelectState) value);
            case 1:
                return KoinBootDSL.applyProperties(map, (KoinProperties) value);
            default:
                return UnlimitedStorage.a(map, (CachedResponseData) value);
        }
    }
}
