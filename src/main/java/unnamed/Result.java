/*
 * Holds either a success value or a Failure wrapping a Throwable in one Object field. The static
 * _impl methods take that raw value, so the same logic works on a boxed Result or a bare value,
 * and the instance methods delegate to them. A value is a failure exactly when it is a Failure
 * instance.
 */
package unnamed;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Discriminated union
 *
 * A discriminated union that encapsulates successful outcome with a value of type T
 * or a failure with an arbitrary Throwable exception.
 *
 * @param <T> Success value type
 */
public final class Result<T> implements Serializable {

   @NotNull
   public static final Result.Companion Companion = new Result.Companion(null);
   @Nullable
   private final Object value;

   public static final Result box_impl(Object v) {
      return new Result<>(v);
   }

   /**
    * Returns its argument unchanged.
    */
   @NotNull
   public static <T> Object box(@Nullable Object value) {
      return value;
   }

   /**
    * Equal only to another Result whose held value is equal, so Result(5) equals Result(5) but not
    * a bare 5.
    */
   public static boolean equals_impl(Object value, Object other) {
      if (!(other instanceof Result)) {
         return false;
      } else {
         if (!Intrinsics.areEqual(value, ((Result)other).unbox_impl())) {
            return false;
         } else {
            return true;
         }
      }
   }

   public static final boolean equals_impl0(Object first, Object second) {
      return Intrinsics.areEqual(first, second);
   }

   @Nullable
   public static final Throwable exceptionOrNull(Object value) {
      // Gives the wrapped Throwable for a failure and null for any success, including one holding
      // null.
      return value instanceof Failure ? ((Failure)value).exception : null;
   }

   public static int hashCode_impl(Object value) {
      return value == null ? 0 : value.hashCode();
   }

   public static final boolean isFailure_impl(Object value) {
      return value instanceof Failure;
   }

   public static final boolean isSuccess_impl(Object value) {
      return !(value instanceof Failure);
   }

   @NotNull
   public static String toString_impl(Object value) {
      if (value instanceof Failure) {
         return ((Failure)value).toString();
      } else {
         // For example 5 gives "Success(5)" and null gives "Success(null)".
         return "Success(" + value + ')';
      }
   }

   @Override
   public boolean equals(Object other) {
      return equals_impl(this.value, other);
   }

   @Override
   public int hashCode() {
      return hashCode_impl(this.value);
   }

   public final Object unbox_impl() {
      return this.value;
   }

   @Override
   @NotNull
   public String toString() {
      return toString_impl(this.value);
   }

   public Result(Object value) {
      this.value = value;
   }

   public static final class Companion {
      public Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }

   /**
    * Two Failures are equal when their exceptions are equal, and the hash is the exception's hash,
    * matching that equality.
    */
   public static final class Failure implements Serializable {
      @NotNull
      public final Throwable exception;

      public Failure(@NotNull Throwable exception) {
         Intrinsics.checkNotNullParameter(exception, "exception");
         this.exception = exception;
      }

      @Override
      public boolean equals(@Nullable Object other) {
         return other instanceof Failure && Intrinsics.areEqual(this.exception, ((Failure)other).exception);
      }

      @Override
      public int hashCode() {
         return this.exception.hashCode();
      }

      @Override
      @NotNull
      public String toString() {
         return "Failure(" + this.exception + ')';
      }
   }
}
