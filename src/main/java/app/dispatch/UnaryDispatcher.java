/*
 * Collects thirty one-argument static calls behind one Function1, with the variant choosing the
 * target. The targets cover Koin configuration for advertising, state checks and projections over
 * AllFilmState, and several Compose anchored-dragging and external-surface helpers. Only the
 * variant is stored, so each result depends solely on the invoke argument. Most branches cast that
 * argument to the type their target needs. Any variant outside 0 to 28 calls the Context-taking
 * surface helper.
 */
package app.dispatch;

import android.content.Context;
import android.view.SurfaceView;

import androidx.compose.foundation.AndroidExternalSurface_androidKt;
import androidx.compose.foundation.gestures.AnchoredDraggableDefaults;
import androidx.compose.foundation.gestures.AnchoredDraggableKt;
import androidx.compose.material3.internal.AnchoredDraggableState;
import androidx.compose.ui.input.pointer.PointerType;

import com.yy.myuko.application.di.AdvertisingModulesKt;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.feature.ad.adapter.advertising.AdvertisingAdAutoConfigurationKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmScreenKt;
import com.yy.myuko.shared.presentation.screen.film.AllFilmState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;

import kotlin.jvm.functions.Function1;

public final class UnaryDispatcher implements Function1 {
    public final int variant;

    public UnaryDispatcher(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (variant) {
            case 0:
                // Cases 0 and 1 take different Koin receivers, a KoinAutoConfigurationScope and a
                // KoinBootDSL, so the two cannot share a variant.
                return AdvertisingAdAutoConfigurationKt.configureAdvertisingAd((KoinAutoConfigurationScope) obj);
            case 1:
                return AdvertisingModulesKt.registerAdvertisingModules((KoinBootDSL) obj);
            case 2:
                // Case 2 takes a String and case 3 a SkinsConfig, and both target AllFilmScreenKt.
                return AllFilmScreenKt.ignoreText((String) obj);
            case 3:
                return AllFilmScreenKt.secondaryPageBackground((SkinsConfig) obj);
            case 4:
                // Cases 4 to 15 all take an AllFilmState. The matches targets and the mapStateTo
                // targets are interleaved, so the variant, not the argument, decides whether a
                // check or a mapping runs.
                return AllFilmViewModel.matchesInitialState((AllFilmState) obj);
            case 5:
                return AllFilmViewModel.matchesLoadingState((AllFilmState) obj);
            case 6:
                return AllFilmViewModel.matchesRefreshState((AllFilmState) obj);
            case 7:
                return AllFilmViewModel.matchesErrorState((AllFilmState) obj);
            case 8:
                return AllFilmViewModel.mapStateToContent((AllFilmState) obj);
            case 9:
                return AllFilmViewModel.matchesEmptyState((AllFilmState) obj);
            case 10:
                return AllFilmViewModel.mapStateToFilters((AllFilmState) obj);
            case 11:
                return AllFilmViewModel.matchesLoadMoreState((AllFilmState) obj);
            case 12:
                return AllFilmViewModel.mapStateToList((AllFilmState) obj);
            case 13:
                return AllFilmViewModel.mapStateToTags((AllFilmState) obj);
            case 14:
                return AllFilmViewModel.matchesEndState((AllFilmState) obj);
            case 15:
                return AllFilmViewModel.mapStateToSelection((AllFilmState) obj);
            case 16:
                return AnchoredDraggableDefaults.a((Float) obj);
            case 17:
                // Cases 17, 18 and 21 to 27 pass obj without a cast, so no ClassCastException can
                // arise at this level for them.
                return AnchoredDraggableKt.c(obj);
            case 18:
                return AnchoredDraggableKt.e(obj);
            case 19:
                return AnchoredDraggableKt.b((PointerType) obj);
            case 20:
                return AnchoredDraggableKt.a((Integer) obj);
            case 21:
                // Cases 21 and 23 go to the material3 internal AnchoredDraggableState, while cases
                // 22 and 24 name the foundation class in full. The two classes share a simple
                // name, and the import covers only the material3 one.
                return AnchoredDraggableState.b(obj);
            case 22:
                return androidx.compose.foundation.gestures.AnchoredDraggableState.c(obj);
            case 23:
                return AnchoredDraggableState.d(obj);
            case 24:
                return androidx.compose.foundation.gestures.AnchoredDraggableState.b(obj);
            // Static calls through the foundation companion type.
            case 25:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).f(obj);
            case 26:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).e(obj);
            case 27:
                return ((androidx.compose.foundation.gestures.AnchoredDraggableState.Companion) null).c(obj);
            case 28:
                // Case 28 and the default branch both reach AndroidExternalSurface_androidKt, one
                // with a SurfaceView and the other with a Context.
                return AndroidExternalSurface_androidKt.f((SurfaceView) obj);
            default:
                return AndroidExternalSurface_androidKt.c((Context) obj);
        }
    }
}
