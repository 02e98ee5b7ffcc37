/*
 * Supplies CameraX with a Camera2-backed camera factory. Each newInstance call builds a fresh
 * Camera2CameraFactory from the context, thread config, camera selector and store expiry it
 * receives, and no state is kept between calls.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.camera2.internal.Camera2CameraFactory;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.InitializationException;
import androidx.camera.core.impl.CameraFactory;
import androidx.camera.core.impl.CameraThreadConfig;

public final class Camera2FactoryProvider implements CameraFactory.Provider {
    @Override
    public final CameraFactory newInstance(
            final Context context,
            final CameraThreadConfig threadConfig,
            final CameraSelector availableCamerasSelector,
            final long cameraStoreExpiryDurationMillis) throws InitializationException {
        // The arguments are forwarded unchanged and in order, and the declared
        // InitializationException lets a failure in the factory constructor reach the caller.
        return new Camera2CameraFactory(context, threadConfig, availableCamerasSelector,
                cameraStoreExpiryDurationMillis);
    }
}
