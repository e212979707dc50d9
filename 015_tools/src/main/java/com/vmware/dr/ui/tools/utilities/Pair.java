package com.vmware.dr.ui.tools.utilities;

import java.util.Objects;

/**
 * An immutable pair of values.
 *
 * @param <F> the type of the first value.
 * @param <S> the type of the second value.
 */
public final class Pair<F, S> {
   private final F _first;
   private final S _second;

   public Pair(F first, S second) {
      _first = first;
      _second = second;
   }

   public F first() {
      return _first;
   }

   public S second() {
      return _second;
   }

   @Override
   public boolean equals(Object obj) {
      if (this == obj) {
         return true;
      }
      if (!(obj instanceof Pair)) {
         return false;
      }
      final Pair<?, ?> other = (Pair<?, ?>) obj;
      return Objects.equals(_first, other._first) && Objects.equals(_second, other._second);
   }

   @Override
   public int hashCode() {
      return Objects.hash(_first, _second);
   }

   @Override
   public String toString() {
      return "Pair(" + _first + ", " + _second + ")";
   }
}
