/*
 * Adapts one session error listener interface to five camera use cases. The target captured at
 * construction is cast according to kind and passed, with the session config and error, to that
 * class's static handler.
 */
package app.dispatch;

import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.video.VideoCapture;

public final class SessionErrorForwarder implements SessionConfig.ErrorListener {

    public final int kind;
    public final Object target;

    public SessionErrorForwarder(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onError(SessionConfig sessionConfig, SessionConfig.SessionError sessionError) {
        // Kinds 0 to 3 map to image analysis, image capture, preview and the validating builder,
        // and anything else is treated as video capture. The target must therefore match the kind,
        // or the cast throws.
        switch (this.kind) {
            case 0:
                ImageAnalysis.a((ImageAnalysis) target, sessionConfig, sessionError);
                return;
            case 1:
                ImageCapture.c((ImageCapture) target, sessionConfig, sessionError);
                return;
            case 2:
                Preview.a((Preview) target, sessionConfig, sessionError);
                return;
            case 3:
                SessionConfig.ValidatingBuilder.a((SessionConfig.ValidatingBuilder) target, sessionConfig, sessionError);
                return;
            default:
                VideoCapture.a((VideoCapture) target, sessionConfig, sessionError);
                return;
        }
    }
}
