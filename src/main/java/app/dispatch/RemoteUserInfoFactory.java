/*
 * Builds a MediaSessionManager.RemoteUserInfo, reordering pid, uid, packageName into the
 * constructor's packageName, pid, uid order.
 */
package app.dispatch;

import android.media.session.MediaSessionManager;

public final class RemoteUserInfoFactory {
    public static MediaSessionManager.RemoteUserInfo newRemoteUserInfo(int pid, int uid, String packageName) {
        return new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
    }
}
