/*
 * Translates an IJK player error pair (what, extra) into a typed GarlenexError through the
 * singleton INSTANCE. Only the what code selects the case. The extra value is used only for code
 * 100, where it becomes the HTTP status. Several cases carry a Chinese message with the code
 * embedded by CompositeHelpers.concatWithInt.
 */
package com.garlenex.player;

import androidx.compose.runtime.internal.StabilityInferred;

import app.dispatch.CompositeHelpers;

@StabilityInferred(parameters = 1)
public final class GarlenexErrorMapper {
    public static final GarlenexErrorMapper INSTANCE = new GarlenexErrorMapper();

    /**
     * Codes -10000 and 701 both yield NetworkUnreachable, and any code not matched, such as 42,
     * becomes Unknown(42).
     */
    public final GarlenexError fromIjk(int what, int extra) {
        if (what != -10000) {
            if (what != 100) {
                if (what != 200) {
                    if (what != 800) {
                        if (what != 900) {
                            if (what != 700) {
                                if (what != 701) {
                                    return new GarlenexError.Unknown(what);
                                }
                                return GarlenexError.NetworkUnreachable.INSTANCE;
                            }
                            return new GarlenexError.NetworkTimeout(CompositeHelpers.concatWithInt(what, "网络超时 (IJK: ", ")"));
                        }
                        return new GarlenexError.DecodeFailed(CompositeHelpers.concatWithInt(what, "解码失败 (IJK: ", ")"));
                    }
                    return new GarlenexError.DecoderInitFailed(CompositeHelpers.concatWithInt(what, "准备失败 (IJK: ", ")"));
                }
                return new GarlenexError.UnsupportedFormat(CompositeHelpers.concatWithInt(what, "无效数据 (IJK: ", ")"));
            }
            // A non-positive extra, such as 0 or -1, falls back to status 500, so HttpError always
            // receives a positive code.
            return new GarlenexError.HttpError(extra > 0 ? extra : 500);
        }
        return GarlenexError.NetworkUnreachable.INSTANCE;
    }

    private GarlenexErrorMapper() {
    }
}
