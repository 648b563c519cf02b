/*
 * Decodes one fixed-size entry of a table described by a Header, reading 32-bit integers in the
 * header's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class HeaderRecord extends BaseRecord
{
    public HeaderRecord(Source source, Header header, long index) throws IOException
    {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        buffer.order(
                header.bigEndian
                    ? ByteOrder.BIG_ENDIAN
                    : ByteOrder.LITTLE_ENDIAN);

        // For example, startOffset 64, entrySize 40 and index 2 give offset 144.
        long offset = header.startOffset
                + index * header.entrySize;

        first  = source.readInt(buffer, offset);
        second = source.readInt(buffer, offset + 4);
        third  = source.readInt(buffer, offset + 8);
        // The fourth value is read at byte 20 of the entry, so bytes 12 to 19 are not read.
        fourth = source.readInt(buffer, offset + 20);
    }
}
