// Stand-in for the Sct stream framework, which no package registry serves: streams a Streamable
// under a name as its class name followed by what the object writes, and reads it back through
// that class's static read(IStream, ObjectManager).
package Sct;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.lang.reflect.InvocationTargetException;

public class ObjectManager {
    public void writeObject(OStream os, String name, Streamable obj, boolean flag) throws IOException {
        os.writeString(name, obj.getClassName());
        obj.write(os, this);
    }

    public Streamable readObject(IStream is, String name, String className) throws IOException {
        String found = is.readString(name);
        if (!found.equals(className)) {
            throw new StreamCorruptedException("Expected " + className + " but found " + found);
        }
        try {
            return (Streamable) Class.forName(className)
                    .getMethod("read", IStream.class, ObjectManager.class).invoke(null, is, this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw (Error) e.getCause();
        } catch (ReflectiveOperationException e) {
            throw new StreamCorruptedException("No reader for " + className);
        }
    }
}
