// Stand-in for the WindMill (velrilio) ad SDK: only the members the app calls. It has no ad sources,
// loads and shows nothing, and reports every load through the app's callbacks as a no-fill.
package com.velrilio.sdk.reward;

public class WMRewardInfo {
    private final boolean isReward;
    private final String userId;
    private final String transId;
    private final String thirdTransId;

    public WMRewardInfo(boolean isReward, String userId, String transId, String thirdTransId) {
        this.isReward = isReward;
        this.userId = userId;
        this.transId = transId;
        this.thirdTransId = thirdTransId;
    }

    public boolean isReward() { return isReward; }

    public String getUser_id() { return userId; }

    public String getTrans_id() { return transId; }

    public String getThird_trans_id() { return thirdTransId; }
}
