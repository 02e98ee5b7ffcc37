/*
 * Captures loaded exchange data: plan groups, VIP info and flag, three texts and ad-reward
 * settings. When invoked with the current ExchangeState, it hands all of these plus that state to
 * ExchangeViewModel$loadExchangeData$2.buildExchangeState and returns the result.
 */
package com.yy.myuko.shared.presentation.component.exchange;

import com.yy.myuko.shared.domain.welfare.model.VipCenterInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ExchangeLoadReducer implements Function1 {

    public final List groups;

    public final VipCenterInfo vipCenterInfo;

    public final boolean vipActive;

    public final String title;

    public final String subtitle;

    public final String footer;

    public final ExchangeAdReward adReward;

    public final boolean adRewardEnabled;

    /**
     * Accepts an ArrayList but stores it as a List without copying it, so changes the caller makes
     * to the list before invoke runs are visible to buildExchangeState.
     */
    public ExchangeLoadReducer(ArrayList groups, VipCenterInfo vipCenterInfo, boolean vipActive, String title, String subtitle, String footer, ExchangeAdReward adReward, boolean adRewardEnabled) {
        this.groups = groups;
        this.vipCenterInfo = vipCenterInfo;
        this.vipActive = vipActive;
        this.title = title;
        this.subtitle = subtitle;
        this.footer = footer;
        this.adReward = adReward;
        this.adRewardEnabled = adRewardEnabled;
    }

    @Override
    public final Object invoke(Object p1) {
        return ExchangeViewModel$loadExchangeData$2.buildExchangeState(this.groups, this.vipCenterInfo, this.vipActive, this.title, this.subtitle, this.footer, this.adReward, this.adRewardEnabled, (ExchangeState) p1);
    }
}
