/*
 * Holds two values in final fields. Equality and the hash both use the two values, and toString
 * prints them in parentheses.
 */
package kotlin;

import java.io.Serializable;

import unnamed.NullChecks;

public final class Pair<A, B> implements Serializable {
   private final A first;
   private final B second;

   public final A getFirst() {
      return this.first;
   }

   public final B getSecond() {
      return this.second;
   }

   public Pair(A first, B second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public boolean equals(Object other) {
      // Identity gives true at once. Otherwise the other object must be a Pair of any type
      // arguments, and both fields must match under NullChecks.areEqual.
      if(this != other) {
         if(other instanceof Pair) {
            Pair pair = (Pair)other;
            if(NullChecks.areEqual(this.first, pair.first) && NullChecks.areEqual(this.second, pair.second)) {
               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      A first = this.first;
      // A null field counts as 0. For example, hashes 2 and 5 give 2*31+5 = 67.
      int result = (first != null?first.hashCode():0) * 31;
      B second = this.second;
      return result + (second != null?second.hashCode():0);
   }

   @Override
   public String toString() {
      // Prints, for example, (1, x). A null field prints as null.
      return "(" + this.first + ", " + this.second + ")";
   }

   /**
    * Returns the same value as getFirst(). component2 likewise mirrors getSecond().
    */
   public final A component1() {
      return this.first;
   }

   public final B component2() {
      return this.second;
   }
}
