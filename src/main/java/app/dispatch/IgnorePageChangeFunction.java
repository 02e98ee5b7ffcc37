package app.dispatch;

import android.content.Context;

import androidx.compose.foundation.text.BasicSecureTextFieldKt;
import androidx.compose.foundation.text.BasicSecureTextField_androidKt;
import androidx.compose.foundation.text.BasicTextFieldKt;
import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.TextLayoutResult;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.BaseBuilder;
import com.yy.myuko.app.BbaFrameWake;
import com.yy.myuko.application.di.BehaviorModulesKt;
import com.yy.myuko.business.hotplug.core.usecase.BaseApkUpdateUseCase;
import com.yy.myuko.business.hotplug.event.DownloadEvent;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.behavior.di.BehaviorDataModuleKt;
import com.yy.myuko.shared.data.download.local.BatchDownloadSessionSettings;
import com.yy.myuko.shared.data.perf.BgTraceFormat;
import com.yy.myuko.shared.domain.banner.di.BannerDomainModuleKt;
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.model.BatchDownloadTask;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailDialogKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.BannerImageSliderKt;

import io.ktor.client.plugins.auth.providers.BasicAuthProvider;
import io.ktor.client.plugins.auth.providers.BearerAuthConfig;
import io.ktor.client.plugins.auth.providers.BearerAuthProvider;
import io.ktor.client.request.HttpRequestBuilder;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.definition.BeanDefinition;

/**
 * A single Function1 class that stands in for thirty unrelated one-argument functions, chosen by
 * the kind fixed at construction. invoke casts the argument to the type the selected target
 * expects and returns whatever that target returns. The caller must therefore pair each kind with
 * a matching argument type, or the cast throws ClassCastException. The instance holds no other
 * state, so one instance per kind can be shared and called any number of times.
 */
public final class IgnorePageChangeFunction implements Function1 {
   // Selects which of the single-argument functions below is applied.
   public final int kind;

   /**
    * Any int is accepted without checking, so an unintended kind silently reaches whichever branch
    * matches it.
    */
   public IgnorePageChangeFunction(int kind) {
      this.kind = kind;
   }

   @Override
   public final Object invoke(Object arg) {
      Object result;
      switch (this.kind) {
         case 0:
            // Kinds 0 and 26 both take a Koin Module, written fully qualified in the casts.
            result = BannerDomainModuleKt.a((org.koin.core.module.Module)arg);
            break;
         case 1:
            result = BannerImageSliderKt.h((Integer)arg);
            break;
         case 2:
            result = BaseApkUpdateUseCase.a((DownloadEvent)arg);
            break;
         case 3:
            // Kind 3 is the only branch that passes the argument on without a cast.
            result = BaseBuilder.g(arg);
            break;
         case 4:
            // Kinds 4, 5, 23, 24 and 25 all take an HttpRequestBuilder, spread across
            // BasicAuthProvider, BearerAuthConfig and BearerAuthProvider.
            result = BasicAuthProvider.b((HttpRequestBuilder)arg);
            break;
         case 5:
            result = BasicAuthProvider.c((HttpRequestBuilder)arg);
            break;
         case 6:
            // Kind 6 takes a SemanticsPropertyReceiver and kind 7 an Android Context.
            result = BasicSecureTextFieldKt.b((SemanticsPropertyReceiver)arg);
            break;
         case 7:
            result = BasicSecureTextField_androidKt.b((Context)arg);
            break;
         case 8:
            // Kinds 8 to 11 all take a TextLayoutResult and differ only in which BasicTextFieldKt
            // method is called.
            result = BasicTextFieldKt.w((TextLayoutResult)arg);
            break;
         case 9:
            result = BasicTextFieldKt.n((TextLayoutResult)arg);
            break;
         case 10:
            result = BasicTextFieldKt.b((TextLayoutResult)arg);
            break;
         case 11:
            result = BasicTextFieldKt.s((TextLayoutResult)arg);
            break;
         case 12:
            result = BasicTextKt.d((Long)arg);
            break;
         case 13:
            // Kinds 13 and 18 expect a BatchDownloadTask while 14 to 17 expect a
            // BatchDownloadSession; passing a task to a session kind fails the cast.
            result = BatchDownloadCoordinator.p((BatchDownloadTask)arg);
            break;
         case 14:
            result = BatchDownloadCoordinator.t((BatchDownloadSession)arg);
            break;
         case 15:
            result = BatchDownloadCoordinator.k((BatchDownloadSession)arg);
            break;
         case 16:
            result = BatchDownloadCoordinator.s((BatchDownloadSession)arg);
            break;
         case 17:
            result = BatchDownloadCoordinator.u((BatchDownloadSession)arg);
            break;
         case 18:
            result = BatchDownloadCoordinator.g((BatchDownloadTask)arg);
            break;
         case 19:
            // Kind 19 takes a kotlinx.serialization JsonBuilder and kind 27 a KoinBootDSL.
            result = BatchDownloadSessionSettings.a((JsonBuilder)arg);
            break;
         case 20:
            // Kinds 20 and 21 take a String, 22 a KClass and 28 a kotlin Pair.
            result = BbaFrameWake.a((String)arg);
            break;
         case 21:
            result = BbaFrameWake.c((String)arg);
            break;
         case 22:
            result = BeanDefinition.a((KClass)arg);
            break;
         case 23:
            result = BearerAuthConfig.a((HttpRequestBuilder)arg);
            break;
         case 24:
            result = BearerAuthProvider.b((HttpRequestBuilder)arg);
            break;
         case 25:
            result = BearerAuthProvider.c((HttpRequestBuilder)arg);
            break;
         case 26:
            result = BehaviorDataModuleKt.h((org.koin.core.module.Module)arg);
            break;
         case 27:
            result = BehaviorModulesKt.a((KoinBootDSL)arg);
            break;
         case 28:
            result = BgTraceFormat.Counter.a((Pair)arg);
            break;
         default:
            // Every kind from 29 upward, and any negative value, lands here and expects
            // CreationExtras.
            result = BindEmailDialogKt.b((CreationExtras)arg);
      }

      return result;
   }
}
