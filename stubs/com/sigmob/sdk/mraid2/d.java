// Stand-in for the Sigmob ad SDK's MRAID bridge that app/dispatch/AdUtils writes to: only that member. The stand-in
// SDK shows no ad web view; the bridge keeps the last script it was given.
package com.sigmob.sdk.mraid2;

public class d {
    private String lastScript;

    public void a(String script) {
        this.lastScript = script;
    }

    public String getLastScript() { return lastScript; }
}
