/*
 * Defers one call into MediaLibraryDatabase_Impl until invoke runs, so a caller can hold a
 * no-argument Kotlin function instead of the result. The database and selector are fixed at
 * construction. Each invoke passes the same database to the chosen static method and returns its
 * result.
 */
package app.dispatch;

import com.yy.myuko.shared.data.media.local.MediaLibraryDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class MediaDatabaseInvoker implements Function0 {
    /**
     * 0 to 5 pick a specific method; any other value reaches the default branch.
     */
    public final int selector;
    /**
     * Stored by reference, so every invoke passes this same instance and sees its current state.
     */
    public final MediaLibraryDatabase_Impl database;

    public MediaDatabaseInvoker(MediaLibraryDatabase_Impl mediaLibraryDatabase_Impl, int i) {
        selector = i;
        this.database = mediaLibraryDatabase_Impl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (selector) {
            case 0:
                return MediaLibraryDatabase_Impl.k(database);
            case 1:
                return MediaLibraryDatabase_Impl.g(database);
            case 2:
                return MediaLibraryDatabase_Impl.j(database);
            case 3:
                return MediaLibraryDatabase_Impl.f(database);
            case 4:
                return MediaLibraryDatabase_Impl.i(database);
            case 5:
                return MediaLibraryDatabase_Impl.h(database);
            default:
                return MediaLibraryDatabase_Impl.e(database);
        }
    }
}
