/*
 * Holds two strings and, per kind, passes them with one argument to one of eight static targets.
 * The targets are a CreationExtras consumer, two SemanticsPropertyReceiver consumers, four
 * HomeCacheDao_Impl calls that take a SQLiteConnection, and a HotplugArc1AuthConfig consumer. The
 * strings are always passed first and in their stored order; only the type of the third argument
 * changes with kind.
 */
package app.dispatch;

import androidx.compose.material3.DateRangePickerDefaults;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.component.hotplug.HotplugArc1AuthConfig;
import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;

import kotlin.jvm.functions.Function1;

public final class SwitchedFunction12 implements Function1 {
    public final int kind;
    /**
     * Passed unchanged as the first two arguments of every target.
     */
    public final String first;
    public final String second;

    public SwitchedFunction12(String str, String str2, int i) {
        this.kind = i;
        this.first = str;
        this.second = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast depends on the kind, so an argument that does not match the kind throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                String str = this.second;
                CreationExtras extras = (CreationExtras) obj;
                return AllFilmScreenKt.createAllFilmViewModel(this.first, str, extras);
            case 1:
                String str2 = this.second;
                return DateRangePickerDefaults.d(this.first, str2, (SemanticsPropertyReceiver) obj);
            // Kinds 2 to 5 take the same two strings and a connection; they differ only in which
            // HomeCacheDao_Impl method runs.
            case 2:
                String str3 = this.second;
                SQLiteConnection connection = (SQLiteConnection) obj;
                return HomeCacheDao_Impl.queryByKeys(this.first, str3, connection);
            case 3:
                String str4 = this.second;
                return HomeCacheDao_Impl.readByKeys(this.first, str4, (SQLiteConnection) obj);
            case 4:
                String str5 = this.second;
                return HomeCacheDao_Impl.fetchByKeys(this.first, str5, (SQLiteConnection) obj);
            case 5:
                String str6 = this.second;
                return HomeCacheDao_Impl.loadByKeys(this.first, str6, (SQLiteConnection) obj);
            case 6:
                return HotplugConfigurationKt.applyArc1AuthConfig(this.first, this.second, (HotplugArc1AuthConfig) obj);
            // Kind 7 and any value outside 0 to 6 land here.
            default:
                String str7 = this.second;
                return VerticalMoreSettingsPanelKt.describeRangeWithState(this.first, str7, (SemanticsPropertyReceiver) obj);
        }
    }
}
