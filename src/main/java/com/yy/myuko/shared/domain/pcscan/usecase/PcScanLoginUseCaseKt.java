/*
 * Turns a claim response into a PcScanLoginInfo. It trims each text field and turns blank ones
 * into null.
 */
package com.yy.myuko.shared.domain.pcscan.usecase;

import com.yy.myuko.shared.data.pcscan.api.PcUnlockClaimResponse;
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo;

import kotlin.text.StringsKt;

import kotlinx.serialization.json.JsonNull;
import kotlinx.serialization.json.JsonPrimitive;

public final class PcScanLoginUseCaseKt {
    private static final String orNullIfBlank(String str) {
        String string;
        // Trims the text and keeps it only if something remains. For example, "  Office-PC "
        // becomes "Office-PC", while null, "" and "   " become null.
        if (str == null || (string = StringsKt.trim(str).toString()) == null || string.length() <= 0) {
            return null;
        }
        return string;
    }

    static final PcScanLoginInfo toLoginInfo(PcUnlockClaimResponse pcUnlockClaimResponse) {
        JsonPrimitive createdAt = pcUnlockClaimResponse.getCreatedAt();
        // The content of a JsonNull is the text "null", so it is dropped first. Otherwise the
        // created time would come through as the word null.
        if (createdAt instanceof JsonNull) {
            createdAt = null;
        }
        return new PcScanLoginInfo(orNullIfBlank(pcUnlockClaimResponse.getPcDeviceName()), orNullIfBlank(pcUnlockClaimResponse.getPlatform()), orNullIfBlank(pcUnlockClaimResponse.getIpRegion()), orNullIfBlank(createdAt != null ? createdAt.getContent() : null));
    }
}
