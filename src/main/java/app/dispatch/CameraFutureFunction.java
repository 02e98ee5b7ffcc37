/*
 * Adapts three static camera future transforms to the AsyncFunction interface, so one class can be
 * handed to future-chaining code. apply casts the stored source and the incoming value to the
 * types the chosen variant expects, and returns the resulting ListenableFuture.
 */
package app.dispatch;

import androidx.camera.core.imagecapture.CameraCapturePipeline;
import androidx.camera.core.impl.utils.futures.AsyncFunction;
import androidx.camera.core.streamsharing.VirtualCameraControl;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.common.util.concurrent.ListenableFuture;

import kotlin.jvm.functions.Function1;

public final class CameraFutureFunction implements AsyncFunction {
   // Selects which camera call is made.
   public final int variant;
   // A ListenableFuture for variants 0 and 1, a Function1 otherwise.
   public final Object source;

   public CameraFutureFunction(Object source, int variant) {
      this.variant = variant;
      this.source = source;
   }

   @Override
   public final ListenableFuture apply(Object input) {
      // Variants 0 and 1 both cast source to ListenableFuture and differ only in the input type.
      // Any other value casts source to Function1 and passes input uncast, so a source that does
      // not match its variant fails here with ClassCastException.
      switch(this.variant) {
      case 0:
         return VirtualCameraControl.c((ListenableFuture)this.source, (CameraCapturePipeline)input);
      case 1:
         return VirtualCameraControl.b((ListenableFuture)this.source, (Void)input);
      default:
         return ProcessCameraProvider.a((Function1)this.source, input);
      }
   }
}
