// Stand-in for the AIDA reference histogram package, which no package registry serves: colt's
// Histogram2D under this package's name, with setContents to fill it bin by bin.
package hep.aida.ref.histogram;

import hep.aida.IAxis;

import java.lang.reflect.Method;

public class Histogram2D extends hep.aida.ref.Histogram2D {
    public Histogram2D(String name, String title, IAxis xAxis, IAxis yAxis) {
        // The name argument is dropped and only the title reaches colt's histogram, unlike JAIDA's
        // Histogram2D, which keeps the name as well.
        super(title, xAxis, yAxis);
    }

    /**
     * Replaces the contents with the given heights and errors. Index 0 and the last index of each
     * dimension are the underflow and overflow cells. Without entries, each bin counts none; the
     * means and rms per bin are not used.
     */
    public void setContents(double[][] heights, double[][] errors, int[][] entries,
            double[][] meanXs, double[][] rmsXs, double[][] meanYs, double[][] rmsYs) {
        // colt keeps the square of each error and sets its contents only from inside its package.
        double[][] squares = new double[heights.length][heights[0].length];
        for (int i = 0; i < heights.length; ++i) {
            for (int j = 0; j < heights[i].length; ++j) {
                squares[i][j] = errors[i][j] * errors[i][j];
            }
        }
        try {
            Method set = hep.aida.ref.Histogram2D.class.getDeclaredMethod("setContents",
                    int[][].class, double[][].class, double[][].class);
            set.setAccessible(true);
            set.invoke(this, entries != null ? entries : new int[heights.length][heights[0].length],
                    heights, squares);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
