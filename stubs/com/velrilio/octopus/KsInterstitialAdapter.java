// Stand-in for the Octopus custom adapter's per-format loaders (com/velrilio/octopus uses them; the plug-in does not
// ship them), which drive the Octopus SDK. With the no-fill Octopus stand-in, every load answers no fill through the
// custom adapter's callLoadFail, and nothing is ever ready to show.
package com.velrilio.octopus;

class KsInterstitialAdapter extends KsAdapter {
}
