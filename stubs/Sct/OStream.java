// Stand-in for the Sct stream framework, which no package registry serves: the write side, with
// the members that BraroTia calls, and writeShortArray for the readout side's 16-bit data. The
// boolean that some members take is a format flag that this stand-in does not need.
package Sct;

import java.io.IOException;

public interface OStream {
    void writeShort(String name, short value, boolean flag) throws IOException;

    void writeInt(String name, int value, boolean flag) throws IOException;

    void writeString(String name, String value) throws IOException;

    void writeShortArray(String name, short[] values, boolean flag) throws IOException;

    void writeIntArray(String name, int[] values, boolean flag) throws IOException;

    void writeFloatArray(String name, float[] values) throws IOException;

    void writeDoubleArray(String name, double[] values) throws IOException;
}
