package kotlin;

import java.io.Serializable;

import unnamed.NullChecks;

/**
 * Immutable pair. Either value may be null, and equality and hash use both values.
 */
public final class ZLvnmEV<A, B> implements Serializable {
   private final A ZLvnmEV;
   private final B yHruRin;

   public final A ZLvnmEV() {
      return this.ZLvnmEV;
   }

   public final B yHruRin() {
      return this.yHruRin;
   }

   public ZLvnmEV(A first, B second) {
      this.ZLvnmEV = first;
      this.yHruRin = second;
   }

   @Override
   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof ZLvnmEV) {
            ZLvnmEV pair = (ZLvnmEV)other;
            if(NullChecks.areEqual(this.ZLvnmEV, pair.ZLvnmEV) && NullChecks.areEqual(this.yHruRin, pair.yHruRin)) {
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
      A first = this.ZLvnmEV;
      // Null values hash to 0, e.g. (null, null) gives 0 and (a, null) gives a.hashCode() * 31.
      int result = (first != null?first.hashCode():0) * 31;
      B second = this.yHruRin;
      return result + (second != null?second.hashCode():0);
   }

   @Override
   public String toString() {
      return "(" + this.ZLvnmEV + ", " + this.yHruRin + ")";
   }

   /**
    * Returns the same value as ZLvnmEV(). fSuoXTq likewise mirrors yHruRin().
    */
   public final A CVOmQVr() {
      return this.ZLvnmEV;
   }

   public final B fSuoXTq() {
      return this.yHruRin;
   }
}
