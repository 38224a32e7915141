// Stand-in for the Sct stream framework, which no package registry serves: the read side, with
// the members that BraroTia calls. Each value is asked for by the name it was written under.
package Sct;

import java.io.IOException;

public interface IStream {
    short readShort(String name) throws IOException;

    int readInt(String name) throws IOException;

    String readString(String name) throws IOException;

    short[] readShortArray(String name) throws IOException;

    int[] readIntArray(String name) throws IOException;

    float[] readFloatArray(String name) throws IOException;

    double[] readDoubleArray(String name) throws IOException;
}
