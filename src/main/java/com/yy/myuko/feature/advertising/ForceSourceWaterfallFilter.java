/*
 * WindMill waterfall filter that asks AdSourceForceFilter whether each source should be dropped.
 */
package com.yy.myuko.feature.advertising;

import com.velrilio.sdk.WMWaterfallFilter;
import com.velrilio.sdk.WindMillError;
import com.velrilio.sdk.models.WaterfallFilterData;

final class ForceSourceWaterfallFilter extends WMWaterfallFilter {
    public ForceSourceWaterfallFilter() {
        super("");
    }

    @Override
    public WindMillError doFilter(WaterfallFilterData data) {
        if (data == null) {
            return null;
        }
        if (AdSourceForceFilter.INSTANCE.shouldFilterOut(data.getPlacementId(), data.getChannelId())) {
            // Returning this error removes the source; returning null keeps it, as it also does
            // for null data.
            return WindMillError.ERROR_AD_LOAD_NETWORK_FILTER;
        } else {
            return null;
        }
    }
}
