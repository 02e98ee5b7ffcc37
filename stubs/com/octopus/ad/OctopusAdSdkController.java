// Stand-in for the Octopus ad SDK (com.octopus.ad): only the members the Octopus custom adapter (com/velrilio/octopus)
// calls. It has no ad sources: it loads and shows nothing.
package com.octopus.ad;

import com.octopus.ad.model.OctLocation;

/** Privacy answers the host gives the SDK; the defaults allow nothing. */
public class OctopusAdSdkController {
    public boolean isCanUseLocation() { return false; }

    public boolean isCanUsePhoneState() { return false; }

    public String getImei() { return null; }

    public boolean isCanUseOaid() { return false; }

    public String getOaid() { return null; }

    public OctLocation getLocation() { return null; }
}
