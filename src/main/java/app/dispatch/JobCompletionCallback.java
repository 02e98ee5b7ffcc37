/*
 * Receives a Job completion cause and hands it, with the captured view model and job, to one of
 * two WelfareViewModel handlers chosen by mode. The cast of p1 to Throwable lets a null cause
 * through unchanged.
 */
package app.dispatch;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.Job;

// Job completion handler that forwards the cause to the view model, chosen by mode.
public final class JobCompletionCallback implements Function1 {
    public final Job job;
    public final int mode;
    public final com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel viewModel;

    public JobCompletionCallback(com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel viewModel, Job job, int mode) {
        this.viewModel = viewModel;
        this.job = job;
        this.mode = mode;
    }

    @Override
    public Object invoke(Object p1) {
        switch (mode) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel.handleFirstJobCompletion(viewModel, job, (Throwable) p1);
            // Every mode other than 0 goes to the second handler.
            default:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel.handleSecondJobCompletion(viewModel, job, (Throwable) p1);
        }
    }
}
