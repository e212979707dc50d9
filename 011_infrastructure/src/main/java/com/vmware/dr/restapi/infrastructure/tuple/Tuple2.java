/*
 * An immutable pair of two values of any types, either of which may be null.
 */
package com.vmware.dr.restapi.infrastructure.tuple;

import java.util.Objects;

public class Tuple2<T1, T2> {

   private final T1 _first;
   private final T2 _second;

   public Tuple2(T1 first, T2 second) {
      _first = first;
      _second = second;
   }

   public T1 getFirst() {
      return _first;
   }

   public T2 getSecond() {
      return _second;
   }

   @Override
   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      // Comparing classes rather than using instanceof means an instance of a subclass never
      // equals a plain Tuple2, even with the same values.
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      Tuple2<?, ?> other = (Tuple2<?, ?>) o;
      // Objects.equals makes two null components match, so (null, "a") equals another (null, "a").
      return Objects.equals(_first, other._first) && Objects.equals(_second, other._second);
   }

   @Override
   public int hashCode() {
      // Hashes the same two components that equals compares, so equal pairs hash alike and can
      // serve as map keys.
      return Objects.hash(_first, _second);
   }

   @Override
   public String toString() {
      // A null component prints as "null", e.g. (1, null).
      return "(" + _first + ", " + _second + ")";
   }
}
