// Stand-in for the Sct stream framework, which no package registry serves: an object that writes
// itself to an OStream. Its class also has a static read(IStream, ObjectManager) that
// ObjectManager.readObject calls.
package Sct;

import java.io.IOException;

public interface Streamable {
    String getClassName();

    void write(OStream os, ObjectManager om) throws IOException;
}
