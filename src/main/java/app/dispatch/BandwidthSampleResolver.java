/*
 * Adapts two unrelated callback interfaces onto one object that holds a millisecond value and a
 * target. As a future resolver, it hands the completer to a camera-control helper. As a
 * sample-eviction function, it hands the sample deque to a bandwidth-statistic helper. Which
 * interface works depends on the constructor used, since each method casts target to its own type.
 */
package app.dispatch;

import androidx.camera.camera2.internal.Camera2CameraControlImpl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class BandwidthSampleResolver implements CallbackToFutureAdapter.Resolver,
      SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {
   public final long maxAgeMs;
   /**
    * Holds either a Clock or a Camera2CameraControlImpl. Calling the method that expects the other
    * type throws ClassCastException.
    */
   public final Object target;

   public BandwidthSampleResolver(long maxAgeMs, Clock target) {
      this.maxAgeMs = maxAgeMs;
      this.target = target;
   }

   /**
    * Only the parameter order differs from the Clock constructor, and that order is what decides
    * which role the object can serve.
    */
   public BandwidthSampleResolver(Camera2CameraControlImpl target, long maxAgeMs) {
      this.target = target;
      this.maxAgeMs = maxAgeMs;
   }

   @Override
   public Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
      return Camera2CameraControlImpl.f((Camera2CameraControlImpl)this.target, this.maxAgeMs, completer);
   }

   @Override
   public boolean shouldEvictSample(Deque samples) {
      return SlidingWeightedAverageBandwidthStatistic.a(this.maxAgeMs, (Clock)this.target, samples);
   }
}
