/*
 * Acts as the factory lambda for several Koin definitions that share one ApiProperties instance.
 * Each instance is built with a variant number. When it is invoked with the resolving Scope and
 * the ParametersHolder, invoke passes the properties, scope and parameters unchanged to the
 * matching KtorApiAutoConfigurationKt builder and returns what that builder creates. Variants 0 to
 * 12 name one builder each, and any other number builds the device fingerprint plugin.
 */
package app.dispatch;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.api.secure.ApiProperties;

import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

// Koin definition lambda that builds one of several API components, selected by variant.
public final class KoinDefinitionDispatcher implements Function2 {
   public final int variant;
   /**
    * Every branch receives this same properties object, and the constructor sets it once.
    */
   public final ApiProperties properties;

   public KoinDefinitionDispatcher(ApiProperties properties, int variant) {
      this.variant = variant;
      this.properties = properties;
   }

   @Override
   public final Object invoke(Object scopeArg, Object parametersArg) {
      // Both arguments are cast before the switch, so a wrong argument type fails before any
      // builder runs, whatever the variant.
      ApiProperties properties = this.properties;
      Scope scope = (Scope)scopeArg;
      ParametersHolder parameters = (ParametersHolder)parametersArg;
      switch(this.variant) {
         case 0:
            return KtorApiAutoConfigurationKt.createBootstrapBackgroundRefresher(properties, scope, parameters);
         case 1:
            return KtorApiAutoConfigurationKt.createApiEncryptedTransportPlugin(properties, scope, parameters);
         case 2:
            return KtorApiAutoConfigurationKt.createApiHttpLoggingPlugin(properties, scope, parameters);
         case 3:
            return KtorApiAutoConfigurationKt.createHeartbeatClient(properties, scope, parameters);
         case 4:
            return KtorApiAutoConfigurationKt.createHeartbeatScheduler(properties, scope, parameters);
         case 5:
            return KtorApiAutoConfigurationKt.createApiKeyVersionInterceptorPlugin(properties, scope, parameters);
         case 6:
            return KtorApiAutoConfigurationKt.createApiSignRetryPlugin(properties, scope, parameters);
         case 7:
            return KtorApiAutoConfigurationKt.createApiSecurityPlugin(properties, scope, parameters);
         case 8:
            return KtorApiAutoConfigurationKt.createAppConfigBytes(properties, scope, parameters);
         case 9:
            return KtorApiAutoConfigurationKt.createBootstrapClient(properties, scope, parameters);
         case 10:
            return KtorApiAutoConfigurationKt.createBootstrapManager(properties, scope, parameters);
         case 11:
            return KtorApiAutoConfigurationKt.createBootstrapInitializer(properties, scope, parameters);
         case 12:
            return KtorApiAutoConfigurationKt.createDeviceContextBuilder(properties, scope, parameters);
         // Reached by variant 13 and by any other value not listed above, such as a negative one.
         default:
            return KtorApiAutoConfigurationKt.createApiDeviceFingerprintPlugin(properties, scope, parameters);
      }
   }
}
