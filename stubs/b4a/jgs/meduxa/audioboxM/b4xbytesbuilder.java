// Stand-in for the B4X library class b4xbytesbuilder (not the original): a growing byte array.
package jgs.meduxa.audioboxM;

import anywheresoftware.b4a.BA;

import java.io.ByteArrayOutputStream;

public class b4xbytesbuilder {
    private ByteArrayOutputStream _buffer = new ByteArrayOutputStream();

    public String _initialize(BA _ba) throws Exception {
        _buffer = new ByteArrayOutputStream();
        return "";
    }

    /** Adds the bytes at the end; returns this builder. */
    public b4xbytesbuilder _append(byte[] _data) throws Exception {
        _buffer.write(_data, 0, _data.length);
        return this;
    }

    /** A copy of the bytes added so far. */
    public byte[] _toarray() throws Exception {
        return _buffer.toByteArray();
    }
}
