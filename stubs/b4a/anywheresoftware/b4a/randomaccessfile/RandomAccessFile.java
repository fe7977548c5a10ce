// Stand-in for the B4A runtime (not the original): writes at given positions in a file, in the chosen byte order.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class RandomAccessFile {
    /** The position just after the last write. */
    public long CurrentPosition;
    private java.io.RandomAccessFile file;
    private ByteOrder order;

    public RandomAccessFile() {
    }

    /** Opens (creating if needed, unless read-only) the file; numbers use the given byte order. */
    public void Initialize2(String dir, String file, boolean readOnly, boolean littleEndian) throws IOException {
        this.file = new java.io.RandomAccessFile(new java.io.File(dir, file), readOnly ? "r" : "rw");
        this.order = littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN;
        CurrentPosition = 0;
    }

    public long getSize() throws IOException {
        return file.length();
    }

    public void WriteBytes(byte[] buffer, int start, int length, long position) throws IOException {
        file.seek(position);
        file.write(buffer, start, length);
        CurrentPosition = position + length;
    }

    public void WriteInt(int value, long position) throws IOException {
        WriteBytes(ByteBuffer.allocate(4).order(order).putInt(value).array(), 0, 4, position);
    }

    public void WriteShort(short value, long position) throws IOException {
        WriteBytes(ByteBuffer.allocate(2).order(order).putShort(value).array(), 0, 2, position);
    }

    public void Close() throws IOException {
        file.close();
    }
}
