package app.dispatch;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteAction;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.graphics.fonts.FontVariationAxis;
import android.hardware.camera2.params.OutputConfiguration;
import android.util.Size;

/**
 * Platform-specific factory methods using available Android APIs.
 */
public final class PlatformFactory {

    /** Notification builder for cast controls. */
    public static Notification.Builder createCastNotificationBuilder(Context context) {
        // The two-argument builder exists from API 26. On API 26 and later, the "cast_controls"
        // channel must be created before a notification built here is posted, or the system will
        // not show it.
        return new Notification.Builder(context, "cast_controls");
    }

    /** RemoteAction factory. */
    public static RemoteAction createRemoteAction(Icon icon, String title, String description,
                                                   PendingIntent intent) {
        return new RemoteAction(icon, title, description, intent);
    }

    /** Font weight axis variation. */
    public static FontVariationAxis createWeightAxis(float weight) {
        // wght is the registered weight axis tag. Its values run from 1 to 1000, where 400 is
        // regular and 700 is bold.
        return new FontVariationAxis("wght", weight);
    }

    /** FontVariationAxis — arbitrary tag. */
    public static FontVariationAxis createFontVariationAxis(String tag, float value) {
        // tag must be exactly four printable ASCII characters, or the constructor throws
        // IllegalArgumentException.
        return new FontVariationAxis(tag, value);
    }

    /** Camera OutputConfiguration for a surface class. */
    public static OutputConfiguration createOutputConfiguration(Size size, Class<?> surfaceClass) {
        // surfaceClass must be SurfaceHolder or SurfaceTexture. The surface itself is attached
        // later, before the session configuration is finalized.
        return new OutputConfiguration(size, surfaceClass);
    }

    /** Intentionally empty. */
    public static void log() {
    }

    /** Intentionally empty. */
    public static void tearDown() {
    }
}
