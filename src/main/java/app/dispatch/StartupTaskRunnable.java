/*
 * Runs one context-bound task when the Runnable executes. Variants 0 and 1 call
 * AppCompatDelegate.a and b, variants 2 and 3 call ProfileInstallerInitializer.b and a, and any
 * other value calls the sigmob services function f. Only the captured Context is passed, and
 * nothing is returned.
 */
package app.dispatch;

import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.profileinstaller.ProfileInstallerInitializer;

/**
 * 以 Context 为参数的启动任务 Runnable 分发器，按 variant 选择要执行的任务。
 */
public final class StartupTaskRunnable implements Runnable {

    public final int variant;
    public final Context context;

    public StartupTaskRunnable(Context context, int variant) {
        this.variant = variant;
        this.context = context;
    }

    @Override
    public void run() {
        switch (variant) {
            case 0:
                AppCompatDelegate.a(context);
                return;
            case 1:
                AppCompatDelegate.b(context);
                return;
            case 2:
                ProfileInstallerInitializer.b(context);
                return;
            case 3:
                ProfileInstallerInitializer.a(context);
                return;
            default:
                com.sigmob.sdk.base.services.b.f(context);
                return;
        }
    }
}
