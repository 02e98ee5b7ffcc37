/*
 * Accepts a file name only when EarlyCrashHook.isJsonFile returns true for the given directory and
 * name.
 */
package app.dispatch;

import com.yy.myuko.app.EarlyCrashHook;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashLogFilter implements FilenameFilter {
    @Override
    public final boolean accept(File dir, String name) {
        return EarlyCrashHook.isJsonFile(dir, name);
    }
}
