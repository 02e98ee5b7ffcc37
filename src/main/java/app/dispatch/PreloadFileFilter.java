/*
 * A FileFilter whose test depends on the variant. Variant 0 uses the CPU directory check from the
 * device spec reader, 1 uses the cache file check from PreloadManager, and every other value uses
 * the cache directory check.
 */
package app.dispatch;

import com.yy.myuko.core.system.device.DeviceSpecReader_androidKt;
import com.garlenex.player.internal.PreloadManager;

import java.io.File;
import java.io.FileFilter;

public final class PreloadFileFilter implements FileFilter {
    public final int variant;

    public PreloadFileFilter(int variant) {
        this.variant = variant;
    }

    @Override
    public final boolean accept(File file) {
        switch (this.variant) {
            case 0:
                return DeviceSpecReader_androidKt.isCpuDirectory(file);
            case 1:
                return PreloadManager.isCacheFile(file);
            default:
                return PreloadManager.isCacheDirectory(file);
        }
    }
}
