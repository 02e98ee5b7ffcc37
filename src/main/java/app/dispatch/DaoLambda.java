/*
 * Binds a MediaLibraryDao_Impl and a List so that one of four static DAO methods can run later
 * with only a SQLiteConnection supplied. It acts as a one-argument function whose target is fixed
 * by factoryId.
 */
package app.dispatch;

import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.shared.data.media.local.MediaLibraryDao_Impl;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class DaoLambda implements Function1 {

    public DaoLambda(MediaLibraryDao_Impl mediaLibraryDao_Impl, List list, int i) {
        this.factoryId = i;
        this.dao = mediaLibraryDao_Impl;
        this.items = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // 0 maps to o, 1 to e, 2 to k, and any other id to p. obj must be a SQLiteConnection or
        // the cast throws.
        switch (this.factoryId) {
            case 0: return MediaLibraryDao_Impl.o(this.dao, this.items, (SQLiteConnection) obj);
            case 1: return MediaLibraryDao_Impl.e(this.dao, this.items, (SQLiteConnection) obj);
            case 2: return MediaLibraryDao_Impl.k(this.dao, this.items, (SQLiteConnection) obj);
            default: return MediaLibraryDao_Impl.p(this.dao, this.items, (SQLiteConnection) obj);
        }
    }

    // Selects which DAO operation invoke() runs.
    public final int factoryId;
    public final MediaLibraryDao_Impl dao;
    public final List items;
}
