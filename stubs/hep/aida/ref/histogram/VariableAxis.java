// Stand-in for the AIDA reference histogram package, which no package registry serves: colt's
// VariableAxis under this package's name.
package hep.aida.ref.histogram;

public class VariableAxis extends hep.aida.ref.VariableAxis {
    public VariableAxis(double[] edges) {
        super(edges);
    }
}
