// Stand-in for the lorradex ad SDK internals that the SDK-side plug-in code (com/lorradex) calls: only those
// members. The stand-in SDK has no ads: it loads and shows nothing.
package com.lorradex.listener;

import com.lorradex.interact.ShakeActionHost;

import org.json.JSONObject;

/** Click listener of a dynamic ad widget; its implementations are View.OnClickListeners too. */
public interface DynamicClickListener {
    void setClickExtra(JSONObject extra);

    void onShake(boolean shaken, ShakeActionHost host);
}
