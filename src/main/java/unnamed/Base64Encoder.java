/*
 * Encodes bytes as text over a 64-character alphabet. The constructor builds the alphabet, checks
 * it before handing it to the superclass, and keeps the padding character. encodeTo writes every
 * full three-byte group itself and hands the final one or two bytes to the inherited encodeChunk.
 */
package unnamed;

import java.io.IOException;

import javax.annotation.CheckForNull;

public final class Base64Encoder extends StandardEncoding {

   public Base64Encoder(String alphabetString, String paddingChars, @CheckForNull Character paddingChar) {
      super(checkedAlphabet(alphabetString, paddingChars), paddingChar);
   }

   /**
    * Builds the alphabet from its characters and the padding characters, and rejects any alphabet
    * whose character table does not hold exactly 64 entries.
    */
   private static EncodingAlphabet checkedAlphabet(String alphabetString, String paddingChars) {

      EncodingAlphabet alphabet = new EncodingAlphabet(alphabetString, paddingChars.toCharArray());
      char[] mEncoding = EncodingAlphabet.getChars(alphabet);
      ArgChecks.checkArgument(mEncoding.length == 64);
      return alphabet;
   }

   @Override
   public final void encodeTo(Appendable target, byte[] bytes, int start, int length) throws IOException {

      // The range from start to start + length is checked against bytes.length before any byte is
      // read.
      ArgChecks.checkPositionIndexes(start, start + length, bytes.length);
      int index = start;
      int remaining;
      // each step turns three bytes into four characters
      for(remaining = length; remaining >= 3; remaining -= 3) {

         int second = index + 1;
         // Masking with 255 turns each signed byte into 0..255, so a negative byte cannot spread
         // sign bits into the 24-bit chunk.
         int high = (bytes[index] & 255) << 16;
         int third = second + 1;
         int chunk = high | (bytes[second] & 255) << 8;
         index = third + 1;
         chunk |= bytes[third] & 255;
         // For the bytes 0x4D, 0x61, 0x6E the chunk is 0x4D616E, and these four lines emit
         // alphabet indices 19, 22, 5 and 46.
         target.append(this.alphabet.encode((int)((long)chunk >>> 18)));
         target.append(this.alphabet.encode(chunk >>> 12 & 63));
         target.append(this.alphabet.encode(chunk >>> 6 & 63));
         target.append(this.alphabet.encode(chunk & 63));
      }

      // Reached only when one or two bytes are left over after the full groups.
      if(index < start + length) {
         encodeChunk(target, bytes, index, start + length - index);
      }
   }
}
