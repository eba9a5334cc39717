/*
 * Immutable pair of a list and a total text length, compared and hashed by value on both fields.
 */
package app.document;

import java.util.ArrayList;

public final class SubSearchResult {
   public final ArrayList search;
   /**
    * cumulativeTextLength is an int, so totals above 2147483647 cannot be held.
    */
   public final int cumulativeTextLength;

   public SubSearchResult(ArrayList search, int cumulativeTextLength) {
      this.search = search;
      this.cumulativeTextLength = cumulativeTextLength;
   }

   @Override
   public boolean equals(Object other) {
      // The same reference short-circuits to true; otherwise both the lists and the lengths must
      // match.
      if (this != other) {
         if (!(other instanceof SubSearchResult)) {
            return false;
         } else {
            SubSearchResult that = (SubSearchResult)other;
            return this.search.equals(that.search) && this.cumulativeTextLength == that.cumulativeTextLength;
         }
      } else {
         return true;
      }
   }

   @Override
   public int hashCode() {
      // Integer.hashCode returns its argument, so a list hash of 2 and a length of 5 give 2 * 31 +
      // 5 = 67.
      return Integer.hashCode(this.cumulativeTextLength) + this.search.hashCode() * 31;
   }

   @Override
   public String toString() {
      return "SubSearchResult(search=" + this.search + ", cumulativeTextLength=" + this.cumulativeTextLength + ")";
   }
}
