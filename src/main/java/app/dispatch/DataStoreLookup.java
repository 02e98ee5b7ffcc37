/*
 * Turns a DataStoreFactory into a one-argument function from a name to a data store. Depending on
 * kind, it builds either the danmaku store or the player store, passing the same stored factory
 * each time together with the name it is given.
 */
package app.dispatch;

import com.yy.myuko.component.datastore.DataStoreFactory;
import com.yy.myuko.shared.data.danmaku.local.DanmakuDataStoreKt;
import com.yy.myuko.shared.data.player.local.PlayerDataStoreKt;

import kotlin.jvm.functions.Function1;

public final class DataStoreLookup implements Function1 {
    public final DataStoreFactory factory;
    // Selects which call invoke() forwards to.
    public final int kind;

    public DataStoreLookup(DataStoreFactory factory, int kind) {
        this.kind = kind;
        this.factory = factory;
    }

    @Override
    public final Object invoke(Object name) {
        // Kind 0 builds the danmaku store; anything else builds the player store.
        switch (this.kind) {
            case 0:
                // The argument is cast to String, so a name of any other type throws
                // ClassCastException.
                return DanmakuDataStoreKt.createDanmakuDataStore(this.factory, (String) name);
            default:
                return PlayerDataStoreKt.createPlayerDataStore(this.factory, (String) name);
        }
    }
}
