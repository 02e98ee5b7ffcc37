// The backend stand-in's risk script (channel "risk"): its entry reads the collect context that the
// app hands it and the app's host functions, and returns the signals that the app reports.
function collect(ctx) {
  var device = JSON.parse(hxDevice());
  var secure = JSON.parse(hxSecure());
  var hooks = ["magisk", "frida", "xposed"].filter(function (k) { return secure[k] === true; });
  return {
    app_id: ctx.app_id,
    nonce_fresh: ctx.nonce.length === 32,
    package: device["package"],
    sdk: device.sdk,
    model: device.model,
    secure: secure.availability,
    hooks: hooks.join(",")
  };
}
