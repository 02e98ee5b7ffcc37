/*
 * Defers a ProfileInstaller diagnostics report into a Runnable. It captures a DiagnosticsCallback,
 * an int code and a data object, and on run passes all three to one of two static ProfileInstaller
 * helpers: selector 0 picks the first, and any other value picks the second.
 */
package app.dispatch;

import androidx.profileinstaller.ProfileInstaller;

public final class ProfileInstallerTask implements Runnable {
    public final int selector;
    public final ProfileInstaller.DiagnosticsCallback callback;
    public final int code;
    public final Object data;

    public ProfileInstallerTask(ProfileInstaller.DiagnosticsCallback callback, int code, Object data, int selector) {
        this.selector = selector;
        this.callback = callback;
        this.code = code;
        this.data = data;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.selector) {
            case 0:
                ProfileInstaller.a(this.callback, this.code, this.data);
                break;
            default:
                ProfileInstaller.b(this.callback, this.code, this.data);
                break;
        }
    }
}
