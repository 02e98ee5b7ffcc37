/*
 * Exposes a navigation destination without arguments as a serializable singleton implementing
 * NavRouter. With the constructor private, INSTANCE is the object created here. serializer()
 * returns an ObjectSerializer that a lazy holder builds on first request, chaining
 * createSerializer into buildSerializer around INSTANCE.
 */
package com.yy.myuko.shared.presentation.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.ui.navigation.NavRouter;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;


@Serializable
@StabilityInferred(parameters = 1)
public final class SettingThemeRouter implements NavRouter {
   public static final SettingThemeRouter INSTANCE = new SettingThemeRouter();
   /**
    * Holds the serializer after its first request.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private SettingThemeRouter() {
   }

   private static final KSerializer buildSerializer() {
      // The serial name string marks this destination in encoded output, so the encoded and
      // decoded forms must agree on it.
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.SettingThemeRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<SettingThemeRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingThemeRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      // Constant because equals counts all instances as equal.
      return 1877804303;
   }

   public String toString() {
      return "SettingThemeRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) SettingThemeRouter::createSerializer);
   }
}
