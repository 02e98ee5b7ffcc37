/*
 * Contract for remembering cast devices, listing them, and boolean consume calls for a tagged
 * entry hint and a first-success guide.
 */
package com.yy.myuko.shared.domain.cast;

import com.yy.myuko.feature.cast.ssdp.DeviceInfo;

import java.util.List;

public interface CastDeviceMemory {
   boolean consumeEntryHint(String tag);
   boolean consumeFirstSuccessGuide();
   void remember(DeviceInfo device);
   List<RememberedCastDevice> rememberedDevices();
}
