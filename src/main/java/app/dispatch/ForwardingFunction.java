/*
 * Gathers many single-argument callbacks into one Function1 whose only state is its variant. On
 * each call it casts p1 to the type that variant expects and returns the result of one static
 * function. These include six byte-array transforms, Koin module declarations and boot setup, two
 * CreationExtras view-model factories, two state updaters and Measured layout helpers. Because the
 * cast depends on the variant, passing the wrong argument type for a variant throws
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.ui.layout.Measured;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.application.di.MediaCryptoModuleKt;
import com.yy.myuko.application.di.MediaLibraryModulesKt;
import com.yy.myuko.application.di.MediaPathsModuleKt;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicBase64Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicBlowfishKt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicChaCha20Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicRc4Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicTeaKt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicXorKt;
import com.yy.myuko.feature.videoplayer.ui.progress.MediaProgressIndicatorTextKt;
import com.yy.myuko.shared.data.media.di.MediaDataModuleKt;
import com.yy.myuko.shared.data.media.local.MediaLibraryDao_Impl;
import com.yy.myuko.shared.domain.media.di.MediaDomainModuleKt;
import com.yy.myuko.shared.domain.welfare.model.VipTier;
import com.yy.myuko.shared.presentation.screen.auth.component.LoginPageKt;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.me.MePageKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeUiState;
import com.yy.myuko.shared.presentation.screen.main.me.MeViewModel;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterModelsKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterState;
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterViewModel;

import io.ktor.util.collections.MapDelegatesKt;
import io.ktor.utils.io.LookAheadSuspendSession;

import kotlin.jvm.functions.Function1;

import kotlinx.io.Source;

import org.koin.core.module.Module;

public final class ForwardingFunction implements Function1 {
   /**
    * Cases 0 to 28 each map to one call. Every other value, including negatives, reaches
    * MemberCenterViewModel.updateState.
    */
   public final int variant;

   public ForwardingFunction(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke(Object p1) {
      switch (variant) {
         case 0:
            // The Boolean is passed boxed, so the callee receives whatever the caller supplied,
            // including null.
            return LoginPageKt.onCheckedChange((Boolean) p1);
         case 1:
            // The argument must be a kotlinx.io Source.
            return LookAheadSuspendSession.a((Source) p1);
         case 2:
            // Variants 2 to 7 share one shape: a byte array goes in, and whatever the matching
            // Magic transform returns comes out.
            return MagicBase64Kt.transform((byte[]) p1);
         case 3:
            return MagicBlowfishKt.transform((byte[]) p1);
         case 4:
            return MagicChaCha20Kt.transform((byte[]) p1);
         case 5:
            return MagicRc4Kt.transform((byte[]) p1);
         case 6:
            return MagicTeaKt.transform((byte[]) p1);
         case 7:
            return MagicXorKt.transform((byte[]) p1);
         case 8:
            // Variants 8 to 11 all reach MainScreenKt, taking a String, a SkinsConfig, a
            // transition scope and a SkinsConfig again.
            return MainScreenKt.handleText((String) p1);
         case 9:
            return MainScreenKt.mapSkinsConfig((SkinsConfig) p1);
         case 10:
            return MainScreenKt.contentTransform((AnimatedContentTransitionScope) p1);
         case 11:
            return MainScreenKt.selectFromSkinsConfig((SkinsConfig) p1);
         case 12:
            // Variants 12 and 13 reach the same class with different argument types: a Boolean for
            // b and a String for a.
            return MapDelegatesKt.b((Boolean) p1);
         case 13:
            return MapDelegatesKt.a((String) p1);
         case 14:
            return MePageKt.mapSkinsConfig((SkinsConfig) p1);
         case 15:
            // Variants 15 to 17 each take the same Measured value and call a different MePageKt
            // helper.
            return MePageKt.measuredAlignment((Measured) p1);
         case 16:
            return MePageKt.measuredOffset((Measured) p1);
         case 17:
            return MePageKt.measuredPosition((Measured) p1);
         case 18:
            // Variants 18 and 28 both take CreationExtras and reach different screens'
            // createViewModel.
            return MePageKt.createViewModel((CreationExtras) p1);
         case 19:
            return MeViewModel.updateState((MeUiState) p1);
         case 20:
            // Variants 20, 21, 22 and 25 each receive a Koin Module and declare into it. Variant
            // 24 instead receives a KoinBootDSL.
            return MediaCryptoModuleKt.declareModule((Module) p1);
         case 21:
            return MediaDataModuleKt.declareModule((Module) p1);
         case 22:
            return MediaDomainModuleKt.declareModule((Module) p1);
         case 23:
            // The connection is handed straight to the DAO's runStatement. Any exception it throws
            // propagates out of invoke.
            return MediaLibraryDao_Impl.runStatement((SQLiteConnection) p1);
         case 24:
            return MediaLibraryModulesKt.configureBoot((KoinBootDSL) p1);
         case 25:
            return MediaPathsModuleKt.declareModule((Module) p1);
         case 26:
            return MediaProgressIndicatorTextKt.applySemantics((SemanticsPropertyReceiver) p1);
         case 27:
            return MemberCenterModelsKt.mapVipTier((VipTier) p1);
         case 28:
            return MemberCenterScreenKt.createViewModel((CreationExtras) p1);
         default:
            return MemberCenterViewModel.updateState((MemberCenterState) p1);
      }
   }
}
