/*
 * Encodes a run of characters in mode 5 as a single section: a length prefix followed by the
 * characters, with every codeword changed by rotateChar based on its position.
 */
package unnamed;

public final class MessageEncoder implements SymbolEncoder {
  @Override
  public void encode(EncodingState encoderContext) {
    final StringBuilder buffer = new StringBuilder();
    // The length is not known until the loop ends. If no prefix is needed, this 0 is written as it
    // stands.
    buffer.append((char) 0); // Place holder for the length
    while (encoderContext.hasMoreCharacters()) {
      buffer.append(encoderContext.currentChar());
      encoderContext.position++;
      // Stops at the first position where the selector chooses another mode. That character stays
      // unread, and encoding 0 takes over.
      if (EncodingSelector.selectMode(encoderContext.message(), encoderContext.position, getEncodingMode())
              != getEncodingMode()) {
        encoderContext.switchEncoding(0);
        break;
      }
    }

    int count = buffer.length() - 1; // Subtract 1 for the place holder
    // The +1 counts the single placeholder character.
    final int endOfSection = encoderContext.codewordCount() + count + 1;
    encoderContext.updateSymbolInfo(endOfSection);

    final boolean mustPad = (encoderContext.symbolInfo().dataCapacity() - endOfSection) > 0;

    if (encoderContext.hasMoreCharacters() || mustPad) {
      if (count <= 249) {
        buffer.setCharAt(0, (char) count);
      } else if (count <= 1555) {
        // Two-character length. For count 300 this writes 250 and then 50.
        buffer.setCharAt(0, (char) (249 + (count / 250)));
        buffer.insert(1, (char) (count % 250));
      } else {
        throw new IllegalStateException("Message length not in valid ranges: " + count);
      }
    }
    
    count = buffer.length();
    for (int i = 0; i < count; i++) {
      encoderContext.writeCodeword(rotateChar(buffer.charAt(i), encoderContext.codewordCount() + 1));
    }
  }

  public static char rotateChar(char c, int position) {
    // The multiplication happens before the remainder. For c=10 at position 1: 149%255+1=150, so
    // temp=160. Any total above 255 wraps by subtracting 256.
    final int temp = c + (149 * position % 255 + 1);
    return temp <= 255 ? (char) temp : (char) (temp - 256);
  }

  public int getEncodingMode() {
    return 5;
  }
}
