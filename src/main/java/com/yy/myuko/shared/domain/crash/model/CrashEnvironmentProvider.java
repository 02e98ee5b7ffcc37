package com.yy.myuko.shared.domain.crash.model;

public interface CrashEnvironmentProvider {
   Companion Companion = CrashEnvironmentProvider.Companion.$$INSTANCE;

   CrashEnvironment current();

   CrashMemory memory();

   final class Companion {
      static final Companion $$INSTANCE = new Companion();

      /**
       * 不可用环境：所有字段取默认值，内存信息为 null。
       */
      private static final CrashEnvironmentProvider Unavailable = new CrashEnvironmentProvider() {
         @Override
         public CrashEnvironment current() {
            // Builds a new CrashEnvironment on every call rather than reusing one.
            return new CrashEnvironment(null, null, null, null, null, null, null, null, null, 511, null);
         }

         @Override
         public CrashMemory memory() {
            // Memory information is always null for this provider, so callers of memory() must
            // handle null.
            return null;
         }
      };

      private Companion() {}

      /**
       * Returns the same shared instance on every call.
       */
      public final CrashEnvironmentProvider getUnavailable() {
         return Unavailable;
      }
   }
}
