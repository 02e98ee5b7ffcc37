/*
 * A Function1 whose kind, fixed at construction, picks one of thirty targets. Kinds 0 to 4 go to
 * SaversKt and 5 to 9 to Savers_androidKt. Kinds 10 to 13 go to ScanLoginConfirmViewModel state
 * functions, 14 builds a ScanViewModel from CreationExtras, and 15 onward apply ScanViewModel
 * functions to a ScanUiState. The class holds no other state, so each call is a single static
 * dispatch on its argument.
 */
package app.dispatch;

import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmViewModel;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;
import com.yy.myuko.shared.presentation.screen.scan.ScanUiState;
import com.yy.myuko.shared.presentation.screen.scan.ScanViewModel;

import kotlin.jvm.functions.Function1;

public final class SaverSelector implements Function1 {
    // Selects which call invoke() forwards to.
    public final int kind;

    /**
     * Any int is accepted. Values above 28 or below 0 behave like 29 and run
     * applyDebugPayloadStart.
     */
    public SaverSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // Kinds 0 to 9 pass the argument on uncast as Object. From kind 10 on, the argument is
        // cast first, so a value of the wrong type throws ClassCastException.
        switch (this.kind) {
            case 0:
                return SaversKt.E(value);
            case 1:
                return SaversKt.a(value);
            case 2:
                return SaversKt.y(value);
            case 3:
                return SaversKt.d0(value);
            case 4:
                return SaversKt.U(value);
            case 5:
                return Savers_androidKt.f(value);
            case 6:
                return Savers_androidKt.b(value);
            case 7:
                return Savers_androidKt.j(value);
            case 8:
                return Savers_androidKt.a(value);
            case 9:
                return Savers_androidKt.h(value);
            case 10:
                // Kinds 10 to 13 expect a ScanLoginConfirmUiState and return whatever the chosen
                // view-model function derives from it.
                return ScanLoginConfirmViewModel.updateConfirmState((ScanLoginConfirmUiState) value);
            case 11:
                return ScanLoginConfirmViewModel.reduceConfirmState((ScanLoginConfirmUiState) value);
            case 12:
                return ScanLoginConfirmViewModel.mapConfirmState((ScanLoginConfirmUiState) value);
            case 13:
                return ScanLoginConfirmViewModel.copyConfirmState((ScanLoginConfirmUiState) value);
            case 14:
                // This is the only case that takes CreationExtras; it builds a view model rather
                // than deriving a state.
                return ScanScreenKt.createScanViewModel((CreationExtras) value);
            case 15:
                // From here on, every case takes a ScanUiState. For example, kind 22 passes the
                // state to markLoginCodeExpired and returns its result.
                return ScanViewModel.transformScanState((ScanUiState) value);
            case 16:
                return ScanViewModel.updateScanState((ScanUiState) value);
            case 17:
                return ScanViewModel.reduceScanState((ScanUiState) value);
            case 18:
                return ScanViewModel.mapScanState((ScanUiState) value);
            case 19:
                return ScanViewModel.copyScanState((ScanUiState) value);
            case 20:
                return ScanViewModel.markAdUnlockNetworkFailedDialog((ScanUiState) value);
            case 21:
                return ScanViewModel.markAdUnlockNetworkFailed((ScanUiState) value);
            case 22:
                return ScanViewModel.markLoginCodeExpired((ScanUiState) value);
            case 23:
                return ScanViewModel.applyLoginNetworkFailure((ScanUiState) value);
            case 24:
                return ScanViewModel.applyResumeDenied((ScanUiState) value);
            case 25:
                return ScanViewModel.resetOnResume((ScanUiState) value);
            case 26:
                return ScanViewModel.adjustScanState((ScanUiState) value);
            case 27:
                return ScanViewModel.applyDialogDismiss((ScanUiState) value);
            case 28:
                return ScanViewModel.applyScanResult((ScanUiState) value);
            // Because the default catches every unlisted value, a kind outside 0 to 29 runs
            // applyDebugPayloadStart instead of failing.
            default:
                return ScanViewModel.applyDebugPayloadStart((ScanUiState) value);
        }
    }
}
