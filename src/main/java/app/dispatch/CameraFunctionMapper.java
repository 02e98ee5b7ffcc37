/*
 * Adapts four camera calls to the single-argument androidx Function interface. The caseIndex fixed
 * at construction picks which call apply runs, and the argument is cast to the type that branch
 * expects.
 */
package app.dispatch;

import androidx.arch.core.util.Function;
import androidx.camera.camera2.internal.compat.workaround.RequestMonitor;
import androidx.camera.core.DynamicRange;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.processing.DefaultSurfaceProcessor;
import androidx.camera.video.internal.encoder.VideoEncoderConfig;
import androidx.camera.video.internal.encoder.VideoEncoderInfoImpl;

import java.util.List;

public final class CameraFunctionMapper implements Function {
  public final int caseIndex;

  public CameraFunctionMapper(int caseIndex) {
    this.caseIndex = caseIndex;
  }

  @Override
  public final Object apply(Object p0) {
    // Any caseIndex other than 0, 1 or 2, negatives included, reaches the VideoEncoderInfoImpl
    // branch. An argument of the wrong type throws ClassCastException at the cast, and branch 0
    // builds a new DefaultSurfaceProcessor on every call.
    switch (caseIndex) {
      case 0: return new DefaultSurfaceProcessor((DynamicRange) p0);
      case 1: return ImageCapture.a((List) p0);
      case 2: return RequestMonitor.b((List) p0);
      default: return VideoEncoderInfoImpl.a((VideoEncoderConfig) p0);
    }
  }
}
