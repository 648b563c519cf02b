package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class MappedChunkReader extends SectionHeader {

    /**
     * Reads the value stored 44 bytes into the entry at the given index.
     *
     * @throws IOException if reading fails
     */
    public MappedChunkReader(ElfParser ff, ElfHeader chunk, int offset) throws IOException {
        // An 8-byte buffer whose byte order follows the file's endianness flag.
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(chunk.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // Example: with the table at 1000, an entry size of 64 and offset 2, the read is at 1000 +
        // 128 + 44 = 1172.
        info = ff.readWord(buffer, chunk.sectionHeaderOffset + offset * chunk.sectionHeaderEntrySize + 44L);
    }
}
