// Stand-in for the AIDA reference histogram package, which no package registry serves: colt's
// FixedAxis under this package's name.
package hep.aida.ref.histogram;

public class FixedAxis extends hep.aida.ref.FixedAxis {
    public FixedAxis(int bins, double min, double max) {
        super(bins, min, max);
    }
}
