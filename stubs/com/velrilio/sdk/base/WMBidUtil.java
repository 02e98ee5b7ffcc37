// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.base;

import java.util.HashMap;
import java.util.Map;

/** Keys and helpers of the bidding result the SDK hands a custom adapter. */
public final class WMBidUtil {
    public static final String ECPM = "ecpm";
    public static final String WIN_ECPM = "winEcpm";
    public static final String WINNER_ECPM = "winnerEcpm";
    public static final String LOSS_ECPM = "lossEcpm";
    public static final String ADN = "adn";
    public static final String CHANNEL_ID = "channelId";

    private WMBidUtil() {}

    /** The bidding result as strings; null for no result. */
    public static Map<String, String> getBidInfoToOut(boolean isWin, Map<String, Object> dic) {
        if (dic == null) return null;
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, Object> e : dic.entrySet()) {
            if (e.getValue() != null) out.put(e.getKey(), String.valueOf(e.getValue()));
        }
        return out;
    }

    /** The result meant for this channel only: present when the result names this channel. */
    public static Map<String, String> getBidInfoWithChannel(String channelId, boolean isWin, Map<String, Object> dic, Map<String, String> bidInfo) {
        if (channelId == null || bidInfo == null || !channelId.equals(bidInfo.get(CHANNEL_ID))) return null;
        return bidInfo;
    }

    /** An integer price; 0 for none or an unreadable one (a decimal price is truncated). */
    public static int parseInt(Object value) {
        if (value == null) return 0;
        try {
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
