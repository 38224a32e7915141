// Stand-in for the Sct stream framework, which no package registry serves: a Streamable that
// names itself with a unique ID.
package Sct;

public interface Serializable extends Streamable {
    String getUniqueID();
}
