// Stand-in for the Sct stream framework, which no package registry serves: an OStream over
// java.io's DataOutputStream. Each value goes out after its name; an array after its length.
package Sct;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataOStream implements OStream {
    private DataOutputStream out;

    public DataOStream(OutputStream out) {
        this.out = new DataOutputStream(out);
    }

    public void writeShort(String name, short value, boolean flag) throws IOException {
        out.writeUTF(name);
        out.writeShort(value);
    }

    public void writeInt(String name, int value, boolean flag) throws IOException {
        out.writeUTF(name);
        out.writeInt(value);
    }

    public void writeString(String name, String value) throws IOException {
        out.writeUTF(name);
        out.writeUTF(value);
    }

    public void writeShortArray(String name, short[] values, boolean flag) throws IOException {
        writeInt(name, values.length, flag);
        for (short value : values) {
            out.writeShort(value);
        }
    }

    public void writeIntArray(String name, int[] values, boolean flag) throws IOException {
        writeInt(name, values.length, flag);
        for (int value : values) {
            out.writeInt(value);
        }
    }

    public void writeFloatArray(String name, float[] values) throws IOException {
        writeInt(name, values.length, false);
        for (float value : values) {
            out.writeFloat(value);
        }
    }

    public void writeDoubleArray(String name, double[] values) throws IOException {
        writeInt(name, values.length, false);
        for (double value : values) {
            out.writeDouble(value);
        }
    }
}
