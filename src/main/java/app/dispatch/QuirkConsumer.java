/*
 * Routes one value to one of seven static consumers fixed by the selector. Cases 0 to 3 pass
 * QuirkSettings to four different camera DeviceQuirks classes, 4 and 5 pass a String to
 * IntentSanitizer, and every other value passes a VideoSpec builder to Recorder.
 */
package app.dispatch;

import androidx.camera.core.impl.QuirkSettings;
import androidx.camera.core.internal.compat.quirk.DeviceQuirks;
import androidx.camera.video.Recorder;
import androidx.camera.video.VideoSpec;
import androidx.core.content.IntentSanitizer;
import androidx.core.util.Consumer;

public final class QuirkConsumer implements Consumer {
   public final int selector;

   public QuirkConsumer(int selector) {
      this.selector = selector;
   }

   @Override
   public final void accept(Object value) {
      switch (this.selector) {
         // The four DeviceQuirks classes share a simple name, so all but the imported core one are
         // written fully qualified.
         case 0:
            DeviceQuirks.a((QuirkSettings)value);
            break;
         case 1:
            androidx.camera.video.internal.compat.quirk.DeviceQuirks.a((QuirkSettings)value);
            break;
         case 2:
            androidx.camera.view.internal.compat.quirk.DeviceQuirks.a((QuirkSettings)value);
            break;
         case 3:
            androidx.camera.camera2.internal.compat.quirk.DeviceQuirks.a((QuirkSettings)value);
            break;
         case 4:
            IntentSanitizer.a((String)value);
            break;
         case 5:
            IntentSanitizer.b((String)value);
            break;
         default:
            Recorder.n((VideoSpec.Builder)value);
      }
   }
}
