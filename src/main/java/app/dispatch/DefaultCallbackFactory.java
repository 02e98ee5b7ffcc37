/*
 * One capture-free two-argument function stands in for many callbacks, chosen by a mode fixed at
 * construction: Compose state savers, a scan-screen handler, Koin definitions and serializer cache
 * lookups. Each case casts both arguments to the types its target expects, so an instance must be
 * invoked with arguments matching its mode or a ClassCastException follows. Instances carry no
 * state beyond the mode.
 */
package app.dispatch;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.EmojiSupportMatch;
import androidx.compose.ui.text.ParagraphStyle;
import androidx.compose.ui.text.PlatformParagraphStyle;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.Savers_androidKt;
import androidx.compose.ui.text.SpanStyle;
import androidx.compose.ui.text.TextLinkStyles;
import androidx.compose.ui.text.UrlAnnotation;
import androidx.compose.ui.text.VerbatimTtsAnnotation;
import androidx.compose.ui.text.intl.Locale;
import androidx.compose.ui.text.intl.LocaleList;
import androidx.compose.ui.text.style.LineBreak;
import androidx.compose.ui.text.style.LineHeightStyle;
import androidx.compose.ui.text.style.TextMotion;

import com.yy.myuko.business.skins.di.SkinsModuleKt;
import com.yy.myuko.shared.data.search.di.SearchDataModuleKt;
import com.yy.myuko.shared.data.security.integrity.di.SecurityAttestModuleKt;
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo;
import com.yy.myuko.shared.presentation.screen.scan.ScanScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.reflect.KClass;

import kotlinx.serialization.SerializersCacheKt;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Two-argument {@code Function2} without captures; {@link #mode} selects the target (savers,
 * Koin definitions, serializer cache lookups and others). Any mode past 28 maps to the last target.
 */
public final class DefaultCallbackFactory implements Function2 {

    /**
     * Values 0 to 28 pick a case. All others, negative ones too, fall through to the skins API
     * definition.
     */
    public final int mode;

    public DefaultCallbackFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(Object a, Object b) {
        switch (mode) {
            // Cases 0 to 16, 18, 24 and 27 are saver callbacks. The first argument is the
            // SaverScope and the second is the value being saved.
            case 0:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return SaversKt.Q(saverScope, (AnnotatedString.Range) b);
                }
            case 1:
                return SaversKt.M(((SaverScope) a), ((LocaleList) b));
            case 2:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return SaversKt.a0(saverScope, (Locale) b);
                }
            case 3:
                return SaversKt.l(((SaverScope) a), ((LineHeightStyle) b));
            case 4:
                return SaversKt.O(((SaverScope) a), ((LineHeightStyle.Alignment) b));
            case 5:
                return SaversKt.R(((SaverScope) a), ((LineHeightStyle.Trim) b));
            case 6:
                return SaversKt.V(((SaverScope) a), ((LineHeightStyle.Mode) b));
            case 7:
                return SaversKt.r((SaverScope) a, (VerbatimTtsAnnotation) b);
            case 8:
                return SaversKt.e0(((SaverScope) a), ((ParagraphStyle) b));
            case 9:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return SaversKt.H(saverScope, (UrlAnnotation) b);
                }
            case 10:
                return SaversKt.j(((SaverScope) a), ((SpanStyle) b));
            case 11:
                return SaversKt.s(((SaverScope) a), ((TextLinkStyles) b));
            case 12:
                // Cases 12 to 16 target the Android-specific saver file rather than the common
                // one.
                return Savers_androidKt.d(((SaverScope) a), ((PlatformParagraphStyle) b));
            case 13:
                return Savers_androidKt.i(((SaverScope) a), ((EmojiSupportMatch) b));
            case 14:
                return Savers_androidKt.g(((SaverScope) a), ((LineBreak) b));
            case 15:
                return Savers_androidKt.e(((SaverScope) a), ((TextMotion) b));
            case 16:
                return Savers_androidKt.c(((SaverScope) a), ((TextMotion.Linearity) b));
            case 17:
                {
                    // Here the first argument is a String, not a scope, and it is passed before
                    // the login info.
                    String p0 = (String) a;
                    return ScanScreenKt.ignoreLoginConfirm(p0, (PcScanLoginInfo) b);
                }
            case 18:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return ScrollState.b(saverScope, (ScrollState) b);
                }
            case 19:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return ((SearchBarState.Companion) null).a(saverScope, (SearchBarState) b);
                }
            case 20:
                // Koin calls a definition with the Scope receiver first and the ParametersHolder
                // second. These module functions take them the other way round, so b is passed
                // before a.
                return SearchDataModuleKt.createSearchApi(((ParametersHolder) b), ((Scope) a));
            case 21:
                return SearchDataModuleKt.createSearchRepository(((ParametersHolder) b), ((Scope) a));
            case 22:
                return SearchDataModuleKt.createSearchHistoryStore(((ParametersHolder) b), ((Scope) a));
            case 23:
                return SecurityAttestModuleKt.createSecurityAttestApi(((ParametersHolder) b), ((Scope) a));
            case 24:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return SelectionRegistrarImpl.d(saverScope, (SelectionRegistrarImpl) b);
                }
            case 25:
                // Cases 25 and 26 cast to a KClass and a List and pass them in the order received.
                return SerializersCacheKt.e((KClass) a, ((List) b));
            case 26:
                return SerializersCacheKt.f((KClass) a, ((List) b));
            case 27:
                {
                    SaverScope saverScope = (SaverScope) a;
                    return ((SheetState.Companion) null).c(saverScope, (SheetState) b);
                }
            case 28:
                // Mode 28 and the default both use the skins module. Only the exact value 28 gives
                // the settings definition.
                return SkinsModuleKt.createSkinsSettings(((ParametersHolder) b), ((Scope) a));
            default:
                return SkinsModuleKt.createSkinsApi(((ParametersHolder) b), ((Scope) a));
        }
    }
}
