/*
 * Holds two codes and three flags fixed at construction and, whenever an extra arrives, forwards
 * them with that extra to one static Sigmob call.
 */
package app.dispatch;

import com.sigmob.sdk.Sigmob;

public final class AdExtraCallback2 implements com.sigmob.sdk.base.common.ae.a {
    public final int primaryCode;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int secondaryCode;
    public final boolean thirdFlag;

    /**
     * secondaryCode is the second constructor parameter but the fourth value passed on, so
     * swapping arguments here changes the call.
     */
    public AdExtraCallback2(int primaryCode, int secondaryCode, boolean firstFlag, boolean secondFlag, boolean thirdFlag) {
        this.primaryCode = primaryCode;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.secondaryCode = secondaryCode;
        this.thirdFlag = thirdFlag;
    }

    @Override
    public final void onAddExtra(Object extra) {
        Sigmob.e(this.primaryCode, this.firstFlag, this.secondFlag, this.secondaryCode, this.thirdFlag, extra);
    }
}
