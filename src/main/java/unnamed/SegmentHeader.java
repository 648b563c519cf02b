package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class SegmentHeader extends HeaderEntry {
  /**
   * Constructs a SegmentHeader at index over a certain layout.
   * @param reader the reader that reads the file.
   * @param layout the layout for the file to read from.
   * @param index index of the segment header to read.
   * @throws IOException if there is a reading exception.
   */
  public SegmentHeader(BinaryReader reader, FileLayout layout, long index)
      throws IOException {
    // One 8-byte buffer serves every read, in the layout's byte order.
    final ByteBuffer buffer = ByteBuffer.allocate(8);
    buffer.order(layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // Entries lie entrySize bytes apart from tableOffset, computed in long; e.g. offset 64, size
    // 56, index 2 gives 176.
    final long offset = layout.tableOffset + (index * layout.entrySize);
    this.header = reader.readWord(buffer, offset);
    this.nextPointer = reader.readLong(buffer, offset + 8L);
    this.prevPointer = reader.readLong(buffer, offset + 16L);
    this.flags = reader.readLong(buffer, offset + 40L);
  }
}
