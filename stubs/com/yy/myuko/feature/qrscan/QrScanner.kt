// Stand-in for the QR camera scanner (a camera device, not rebuilt here): it says that QR scanning
// is not supported and that there is no camera or torch, so the scan page takes its unsupported path.
package com.yy.myuko.feature.qrscan

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier

/** Whether this device can scan QR codes with its camera: never, here. */
fun isQrScanSupported(): Boolean = false

/**
 * The camera preview that reports decoded codes to [onScanned]. With no camera here it shows an
 * empty box, reports [onCameraUnavailable] once and that there is no torch.
 */
@Composable
fun QrScannerView(
    modifier: Modifier,
    scanning: Boolean,
    onScanned: (String) -> Unit,
    onCameraUnavailable: () -> Unit,
    torchOn: Boolean,
    onTorchAvailable: (Boolean) -> Unit,
    clipPreview: Boolean,
) {
    LaunchedEffect(Unit) {
        onTorchAvailable(false)
        onCameraUnavailable()
    }
    Box(modifier)
}
