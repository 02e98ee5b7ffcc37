/*
 * Converts a domain RememberedCastDevice into the data-layer StoredCastDevice, copying every
 * field.
 */
package com.yy.myuko.shared.data.cast;

import com.yy.myuko.shared.domain.cast.RememberedCastDevice;

public final class CastDeviceMemoryImplKt {

    /**
     * domain RememberedCastDevice → data StoredCastDevice，各字段一一对应。
     */
    static final StoredCastDevice toStored(RememberedCastDevice device) {
        // Argument order must match StoredCastDevice's constructor; the two adjacent boolean flags
        // would still compile if swapped.
        return new StoredCastDevice(device.getId(), device.getName(), device.getManufacturer(), device.getModelName(),
                device.getSupportsProgress(), device.getSupportsVolume(), device.getLastUsedAtMillis());
    }
}
