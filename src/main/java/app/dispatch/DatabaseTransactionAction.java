/*
 * Packs nine one-argument operations into a single Function1 object. The constructor fixes a kind
 * code, a string key and a list, and invoke switches on the kind to pass those two values,
 * together with its one argument, to a static DAO or view model method. Kinds 0 to 7 treat the
 * argument as an SQLiteConnection, and every other kind value treats it as a SearchUiState.Search.
 * The chosen method's result is returned directly as Object.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.home.local.HomeCacheDao_Impl;
import com.yy.myuko.shared.data.media.local.MediaLibraryDao_Impl;
import com.yy.myuko.shared.data.playback.local.EpisodeWatchStateDao_Impl;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;

import java.util.List;

import kotlin.jvm.functions.Function1;

// Runs a DAO statement on a connection, or updates the search state (default kind).
public final class DatabaseTransactionAction implements Function1 {
    /**
     * Decides which branch invoke takes. No range check is made, so 8, any larger value and any
     * negative value all reach the search branch.
     */
    public final int kind;
    public final String key;
    /**
     * This is a raw List, so nothing here checks its element type; the receiving method works with
     * whatever it holds. The constructor stores the reference it was given and does not copy it.
     */
    public final List items;

    public DatabaseTransactionAction(String key, List items, int kind) {
        this.kind = kind;
        this.key = key;
        this.items = items;
    }

    @Override
    public final Object invoke(Object input) {
        switch (kind) {
            case 0: {
                List items = this.items;
                // If the argument does not match the kind, a ClassCastException is thrown here,
                // before any DAO call runs.
                SQLiteConnection connection = (SQLiteConnection) input;
                return EpisodeWatchStateDao_Impl.queryEntries(this.key, items, connection);
            }
            case 1: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return HomeCacheDao_Impl.queryEntries(this.key, items, connection);
            }
            case 2: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return HomeCacheDao_Impl.deleteEntries(this.key, items, connection);
            }
            case 3: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                // Each DAO branch passes key, then items, then the connection, in the same order.
                // Only the kind number decides which statement runs.
                return HomeCacheDao_Impl.insertEntries(this.key, items, connection);
            }
            case 4: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return HomeCacheDao_Impl.updateEntries(this.key, items, connection);
            }
            case 5: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return HomeCacheDao_Impl.replaceEntries(this.key, items, connection);
            }
            case 6: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return MediaLibraryDao_Impl.queryEntries(this.key, items, connection);
            }
            case 7: {
                List items = this.items;
                SQLiteConnection connection = (SQLiteConnection) input;
                return MediaLibraryDao_Impl.deleteEntries(this.key, items, connection);
            }
            default: {
                List items = this.items;
                // For example, new DatabaseTransactionAction(k, list, 8) and the same call with -1
                // both land here. Passing them a connection therefore fails at this cast.
                SearchUiState.Search search = (SearchUiState.Search) input;
                return SearchViewModel.applySuggestions(this.key, items, search);
            }
        }
    }
}
