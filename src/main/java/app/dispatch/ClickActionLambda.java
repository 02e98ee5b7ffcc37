/*
 * Turns an integer chosen at construction into a no-argument callback. Each call of invoke makes
 * one fixed static call and returns its result. Many call sites share this class and are told
 * apart only by the index, so one instance always yields the same target.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;

import coil3.util.ServiceLoaderComponentRegistry;

import com.yy.myuko.component.sentry.SentryProperties;
import com.yy.myuko.component.sentry.SentryPropertiesDslKt;
import com.yy.myuko.shared.data.notification.model.SessionContextApi;
import com.yy.myuko.shared.data.notification.model.SessionsResponseData;
import com.yy.myuko.shared.data.search.model.SearchVideoApiItem;
import com.yy.myuko.shared.data.search.model.SearchVideosApiData;
import com.yy.myuko.shared.data.security.integrity.SecurityAttestRequest;
import com.yy.myuko.shared.presentation.screen.episode.season.SeasonTabRowKt;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt;

import kotlin.jvm.functions.Function0;

/**
 * Implements the raw Function0, so callers get a plain Object back, whatever type the selected
 * call produces.
 */
public final class ClickActionLambda implements Function0 {
    /**
     * The index is not range-checked here. Any value is accepted and only decides which branch
     * invoke takes.
     */
    public ClickActionLambda(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {
        // Indices 0 to 28 each map to one call. Every other value, including negative numbers and
        // anything above 28, falls to the default branch. For example, index 12 returns
        // SeriesCardsKt.lazyValue(), while 29 or -1 both return SettingScreenKt.onEntryClick().
        switch (this.index) {
            case 0:
                return SearchVideoApiItem.lazyPrimaryValue();
            case 1:
                return SearchVideoApiItem.lazySecondaryValue();
            case 2:
                return SearchVideosApiData.lazyValue();
            case 3:
                return SearchViewModel.lazyValue();
            case 4:
                return SeasonTabRowKt.lazyPrimaryValue();
            case 5:
                return SeasonTabRowKt.lazySecondaryValue();
            case 6:
                return SecurityAttestRequest.lazySecondaryValue();
            case 7:
                return SecurityAttestRequest.lazyPrimaryValue();
            case 8:
                return SelectionContainerKt.e();
            case 9:
                return SelectionRegistrarKt.a();
            case 10:
                return SentryProperties.lazyValue();
            case 11:
                return SentryPropertiesDslKt.lazyValue();
            case 12:
                return SeriesCardsKt.lazyValue();
            case 13:
                return ServiceLoaderComponentRegistry.b();
            case 14:
                return ServiceLoaderComponentRegistry.a();
            case 15:
                return SessionContextApi.lazyValue();
            case 16:
                return SessionsResponseData.lazyValue();
            case 17:
                return SettingScreenKt.onItemClick();
            case 18:
                return SettingScreenKt.onRowClick();
            case 19:
                return SettingScreenKt.onSwitchClick();
            case 20:
                return SettingScreenKt.onDialogDismiss();
            case 21:
                return SettingScreenKt.onDialogConfirm();
            case 22:
                return SettingScreenKt.onSheetDismiss();
            case 23:
                return SettingScreenKt.onSheetConfirm();
            case 24:
                return SettingScreenKt.onBackClick();
            case 25:
                return SettingScreenKt.onHeaderClick();
            case 26:
                return SettingScreenKt.onFooterClick();
            case 27:
                return SettingScreenKt.onOptionClick();
            case 28:
                return SettingScreenKt.onToggleClick();
            default:
                return SettingScreenKt.onEntryClick();
        }
    }

    /**
     * Final and set once, so the branch an instance takes never changes between calls.
     */
    public final int index;
}
