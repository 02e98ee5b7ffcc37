/*
 * Holds a File and defers the choice of file-backed factory until invoke, building a fresh result
 * on each call.
 */
package app.dispatch;

import androidx.datastore.core.FileStorage;

import io.ktor.util.cio.FileChannelsKt;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * caseIndex 为 0 时交给 Ktor FileChannels，否则交给 DataStore FileStorage。
 */
public final class FileSourceSupplier implements Function0 {

    public final int caseIndex;
    public final File file;

    public FileSourceSupplier(File file, int caseIndex) {
        this.caseIndex = caseIndex;
        this.file = file;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            case 0:
                return FileChannelsKt.b(file);
            // Reached by every caseIndex other than 0, negative values included.
            default:
                return FileStorage.a(file);
        }
    }
}
