/*
 * Holds one boolean and a selector. On invoke it passes that boolean, with the single argument, to
 * one of fifteen unrelated functions covering state copies, database, HTTP, parsing, semantics,
 * logging and view-model creation. Each branch casts the argument to a different class, so its
 * runtime type must match the chosen branch. The flag is fixed at construction, so one instance
 * always applies the same value.
 */
package app.dispatch;

/**
 * Single-argument lambda capturing a boolean flag; {@code selector} picks the
 * function the flag and the argument are passed to.
 */
public final class ICheckboxSemanticsSetter implements kotlin.jvm.functions.Function1 {
    /**
     * Forwarded unchanged to the selected function; its meaning depends on that function alone.
     */
    public final boolean flag;
    public final int selector;

    public ICheckboxSemanticsSetter(boolean value, int selector) {
        this.selector = selector;
        this.flag = value;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (selector) {
            case 0:
                return com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel.withLoadingFlag(flag, (com.yy.myuko.shared.presentation.screen.film.AllFilmState) argument);
            case 1:
                return androidx.room.support.AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.i(flag, (androidx.sqlite.db.SupportSQLiteDatabase) argument);
            case 2:
                return io.ktor.client.plugins.auth.providers.BasicAuthProvider.a(flag, (io.ktor.client.request.HttpRequestBuilder) argument);
            case 3:
                // This branch and selector 9 pass the argument before the flag, to match those
                // functions' parameter order.
                return com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel.withFilmFlag((com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel) argument, flag);
            case 4:
                // The argument arrives boxed; unboxing it to char throws on null or on a
                // non-Character.
                return com.fleeksoft.ksoup.parser.CharacterReader.m(flag, ((java.lang.Character) argument).charValue());
            case 5:
                return com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel.withCommentFlag(flag, (com.yy.myuko.shared.presentation.screen.episode.domain.Comment) argument);
            case 6:
                return io.ktor.http.CookieKt.a(flag, (kotlin.Pair) argument);
            case 7:
                return com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress.withOutcomeFlag(flag, (com.yy.myuko.shared.domain.home.FirstScreenPrewarmOutcome) argument);
            case 8:
                return com.yy.myuko.shared.presentation.widget.ICheckboxKt.checkboxSemantics(flag, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) argument);
            case 9:
                // A non-String argument fails the cast before redaction runs.
                return com.yy.myuko.core.platform.LogRedact.redactValue((java.lang.String) argument, flag);
            case 10:
                return androidx.compose.material3.adaptive.layout.PaneKt.a(flag, (androidx.compose.ui.focus.FocusProperties) argument);
            case 11:
                return com.yy.myuko.shared.presentation.screen.scan.ScanViewModel.withScanningFlag(flag, (com.yy.myuko.shared.presentation.screen.scan.ScanUiState) argument);
            case 12:
                return com.yy.myuko.shared.presentation.screen.scan.ScanViewModel.withTorchFlag(flag, (com.yy.myuko.shared.presentation.screen.scan.ScanUiState) argument);
            case 13:
                return androidx.compose.material3.TimePickerKt.z(flag, (androidx.compose.ui.semantics.SemanticsPropertyReceiver) argument);
            case 14:
            // Selector 14 and every value outside 0 to 13 create the welfare view model from the
            // CreationExtras argument.
            default:
                return com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt.createWelfareViewModel(flag, (androidx.lifecycle.viewmodel.CreationExtras) argument);
        }
    }
}
