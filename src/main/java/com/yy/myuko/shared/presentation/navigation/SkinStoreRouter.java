/*
 * Keeps a data-free navigation destination as a single NavRouter object that kotlinx.serialization
 * can encode and decode. The private constructor means INSTANCE is the object made during static
 * initialization. serializer() reads one ObjectSerializer from a lazy holder, which creates it
 * through createSerializer and buildSerializer on first use.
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
public final class SkinStoreRouter implements NavRouter {
   public static final SkinStoreRouter INSTANCE = new SkinStoreRouter();
   /**
    * PUBLICATION mode lets threads that race on the first serializer() call each build a
    * serializer, while all of them get the first value stored.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private SkinStoreRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.SkinStoreRouter", INSTANCE, new Annotation[0]);
   }

   public final KSerializer<SkinStoreRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * Equality is by type only.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SkinStoreRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 1621317088;
   }

   public String toString() {
      return "SkinStoreRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) SkinStoreRouter::createSerializer);
   }
}
