/*
 * A no-argument callback bound to one OkioStorage. It calls that class's static a for kind 0 or b
 * for any other kind and returns the result.
 */
package app.dispatch;

import androidx.datastore.core.okio.OkioStorage;

import kotlin.jvm.functions.Function0;

public final class StorageFactoryLambda
   implements Function0 {
   public final int kind;
   public final OkioStorage storage;

   public StorageFactoryLambda(OkioStorage storage, int kind) {
      this.kind = kind;
      this.storage = storage;
   }

   @Override
   public final Object invoke() {
      switch (this.kind) {
         case 0:
            return OkioStorage.a(this.storage);
         default:
            return OkioStorage.b(this.storage);
      }
   }
}
