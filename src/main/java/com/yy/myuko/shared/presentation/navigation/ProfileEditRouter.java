/*
 * Models an argument-free navigation destination as a serializable singleton that implements
 * NavRouter and RequiresLogin. The private constructor leaves INSTANCE as the only object built
 * here. serializer() returns a lazily created ObjectSerializer bound to INSTANCE, and
 * getLoginMessage passes the interface default through unchanged.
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
public final class ProfileEditRouter implements NavRouter, RequiresLogin {
   public static final ProfileEditRouter INSTANCE = new ProfileEditRouter();
   /**
    * Initialized on the first serializer() call. PUBLICATION mode lets concurrent first callers
    * each run createSerializer, but every caller ends up with the first value stored.
    */
   private static final Lazy<KSerializer<Object>> cachedSerializerDelegate;

   private ProfileEditRouter() {
   }

   private static final KSerializer buildSerializer() {
      return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.ProfileEditRouter", INSTANCE, new Annotation[0]);
   }

   public String getLoginMessage() {
      return RequiresLogin.super.getLoginMessage();
   }

   public final KSerializer<ProfileEditRouter> serializer() {
      return (KSerializer)cachedSerializerDelegate.getValue();
   }

   /**
    * Any ProfileEditRouter is equal to this one, which matches the fixed hashCode.
    */
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProfileEditRouter)) {
         return false;
      } else {
         return true;
      }
   }

   public int hashCode() {
      return 397775823;
   }

   public String toString() {
      return "ProfileEditRouter";
   }

   public static KSerializer createSerializer() {
      return buildSerializer();
   }

   static {
      cachedSerializerDelegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) ProfileEditRouter::createSerializer);
   }
}
