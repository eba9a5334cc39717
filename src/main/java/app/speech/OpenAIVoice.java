/*
 * An immutable value that pairs a voice name with a male flag. Equality, hashing and the text form
 * all use both fields.
 */
package app.speech;

public final class OpenAIVoice {
   public final boolean isMale;
   public final String name;

   public OpenAIVoice(String name, boolean isMale) {
      super();
      this.name = name;
      this.isMale = isMale;
   }

   @Override
   public final boolean equals(Object other) {
      // The same reference short-circuits to true before any field is read.
      if (this != other) {
         if (other instanceof OpenAIVoice) {
            OpenAIVoice voice = (OpenAIVoice)other;
            // name must be non-null, because equals calls a method on it.
            if (this.name.equals(voice.name) && this.isMale == voice.isMale) {
               return true;
            }

            return false;
         } else {
            return false;
         }
      } else {
         return true;
      }
   }

   @Override
   public final int hashCode() {
      // Combines both fields, so equal voices hash alike. The same name with a different flag
      // usually gives a different hash.
      return this.name.hashCode() * 31 + Boolean.hashCode(this.isMale);
   }

   @Override
   public final String toString() {
      return "OpenAIVoice(name=" + this.name + ", isMale=" + this.isMale + ")";
   }
}
