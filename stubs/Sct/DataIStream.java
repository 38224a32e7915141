// Stand-in for the Sct stream framework, which no package registry serves: an IStream over
// java.io's DataInputStream, reading what DataOStream writes. A value stored under another name
// than the one asked for gives StreamCorruptedException.
package Sct;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StreamCorruptedException;

public class DataIStream implements IStream {
    private DataInputStream in;

    public DataIStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    private void expect(String name) throws IOException {
        String found = in.readUTF();
        if (!found.equals(name)) {
            throw new StreamCorruptedException("Expected " + name + " but found " + found);
        }
    }

    public short readShort(String name) throws IOException {
        expect(name);
        return in.readShort();
    }

    public int readInt(String name) throws IOException {
        expect(name);
        return in.readInt();
    }

    public String readString(String name) throws IOException {
        expect(name);
        return in.readUTF();
    }

    public short[] readShortArray(String name) throws IOException {
        short[] values = new short[readInt(name)];
        for (int i = 0; i < values.length; ++i) {
            values[i] = in.readShort();
        }
        return values;
    }

    public int[] readIntArray(String name) throws IOException {
        int[] values = new int[readInt(name)];
        for (int i = 0; i < values.length; ++i) {
            values[i] = in.readInt();
        }
        return values;
    }

    public float[] readFloatArray(String name) throws IOException {
        float[] values = new float[readInt(name)];
        for (int i = 0; i < values.length; ++i) {
            values[i] = in.readFloat();
        }
        return values;
    }

    public double[] readDoubleArray(String name) throws IOException {
        double[] values = new double[readInt(name)];
        for (int i = 0; i < values.length; ++i) {
            values[i] = in.readDouble();
        }
        return values;
    }
}
