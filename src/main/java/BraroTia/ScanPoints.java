package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Streamable;

import hep.aida.IAxis;
import hep.aida.ref.histogram.VariableAxis;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Class to represent the scan points - that is what each of the scan
 * variables was set to, and how many events were run per each of those
 * points.
 */
public class ScanPoints implements Streamable {
	/**
	 * Create a ScanPoints object from the given arrays.  An exception is thrown
	 * if all the arrays are not the same length.
	 */
	public ScanPoints(float[] pts, int[] nTrigs, int[] nErrTrigs) throws IllegalArgumentException {
		// Each array index becomes one point, in order; the lengths are checked before any point
		// is added.
		init(pts, nTrigs, nErrTrigs);
	}

	public ScanPoints (ScanPoints spts) {
		for (int i = 0; i < spts.points.size(); ++i) {
			addPoint(spts.getPoint(i), spts.getNEvents(i), spts.getNErrorEvents(i));
		}
	}
	
	/* Accessor methods */

	public int getNPoints() { return points.size(); }
	public double getPoint(int i) { return ((ScanPoint) points.get(i)).point; }
	public int getNEvents(int i) { return ((ScanPoint) points.get(i)).nEvents; }
	public int getNErrorEvents(int i) { return ((ScanPoint) points.get(i)).nErrorEvents; }

	/* Mutator method */
	public void addPoint(double pt, int nEvents, int nErrEvents) {
		ScanPoint p = new ScanPoint(pt, nEvents, nErrEvents);
		points.add(p);
	}

	/**
	 * Return false if the points are from left to right in DECREASING order.
	 */
	public boolean ascending() {

		//0 or 1 element lists are weird cases.  Assume the users know what they are doing.
		if (getNPoints() < 2) {
			return true;
		}

		boolean isAscending = false;
		boolean isNotAscending = false;

		double lastPoint = getPoint(0);

		for (int i = 1; i < getNPoints(); ++i) {
			double currPoint = getPoint(i);

			//Not ascending if we've gone down from the last point at any point
			//in the plot.
			if (currPoint < lastPoint) { isNotAscending = true; }

			//Ascending if we've gotten larger at any point in the plot.
			if (currPoint > lastPoint) { isAscending = true; }

			//Can't support the same data point twice, or a mixed ordering
			if (currPoint == lastPoint || (isAscending && isNotAscending)) {
				throw new IllegalStateException("ScanPoints not in ascending or descending order, or has repeated points");
			}

			lastPoint = currPoint;
		}

		return isAscending;
	}

	/**
	 * Return a valid aida axis based off the datapoints contained here.
	 *
	 * Note: On the 1st and last datapoints, we extrapolate to
	 * compute the beginning / EndingPoints of the axis.  This
	 * assumes a linear relationship.
	 */
	public IAxis getAxis() {
		if (getNPoints() < 2) {
			throw new IllegalStateException("Must have at least 2 points");
		}

		double[] edges = new double[getNPoints() + 1];

		// Build the edges in either increasing or decreasing
		// order depending on the ordering of the datapoints
		if (ascending()) {
			// First scan point is the extrapolation between points
			// 0 and 1
			edges[0] = 1.5 * getPoint(0) - 0.5 * getPoint(1);

			for (int i = 1; i < getNPoints(); ++i) {
				edges[i] = 0.5 * (getPoint(i-1) + getPoint(i));
			}

			// Final edge is 0.5 * getPoint(nPoint - 1) + 0.5 * (getPoint(nPoint - 1) - getPoint(nPoint - 2))
			// or equiviently 1.5 * getPoint(nPoint - 1) - .5 * getPoint(nPoint - 2) 
			edges[getNPoints()] = 1.5 * getPoint(getNPoints() - 1) - 0.5 * getPoint(getNPoints() - 2);
		} else {
			// Points are descending, so build the edges starting
			// from the last point.
			edges[0] = 1.5 * getPoint(getNPoints() - 1) - 0.5 * getPoint(getNPoints() - 2);

			for (int i = 1; i < getNPoints(); ++i) {
				edges[i] = 0.5 * (getPoint(getNPoints() - i - 1) + getPoint(getNPoints() - i));
			}

			edges[getNPoints()] = 1.5 * getPoint(0) - 0.5 * getPoint(1);
		}

		return 
		new VariableAxis(edges);
	}

	/* Streaming methods: */

	/**
	 * This method returns a Unique ID associated with this class.
	 * For us it's the class name since there'll only be one of us.
	 */
	public String getClassName() {
		return "BraroTia.ScanPoints";
	}

	/**
	 * Create a ScanPoints object from the input stream.
	 */
	public static ScanPoints read(IStream is, ObjectManager om) throws IOException {
		// Only Points is checked against NPoints here; the constructor checks the other lengths,
		// and a mismatch becomes StreamCorruptedException.
		short nPoints = is.readShort("NPoints");
		float[] pt = is.readFloatArray("Points");
		int[] nEv = is.readIntArray("nEvents");
		int[] nErrEv = is.readIntArray("nErrorEvents");

		if (nPoints != pt.length) {
			throw new StreamCorruptedException("Arrays read in were not expected length\n" +
					"Expected: " + nPoints + " Got: " + pt.length);
		}

		try {
			return new ScanPoints(pt, nEv, nErrEv);
		} catch (IllegalArgumentException e) {
			throw new StreamCorruptedException("Arrays read in were different lengths");
		}
	}

	/**
	 * Write out the ScanPoints object to the output stream.
	 */
	public void write(OStream os, ObjectManager om) throws IOException {
		// The count is stored as a short, so it stays consistent only up to 32767 points.
		short nPoints = (short) getNPoints();
		os.writeShort("NPoints", nPoints, false);

		float[] pt = new float[nPoints];
		int[] nEvents = new int[nPoints];
		int[] nErrorEvents = new int[nPoints];

		for (int i = 0; i < nPoints; ++i) {
			// Narrowed to float, so any precision beyond float is lost across a write and read.
			pt[i] = (float) getPoint(i);
			nEvents[i] = getNEvents(i);
			nErrorEvents[i] = getNErrorEvents(i);
		}

		os.writeFloatArray("Points", pt);
		os.writeIntArray("nEvents", nEvents, false);
		os.writeIntArray("nErrorEvents", nErrorEvents, false);
	}

	/* Private data: */

	private void init(float[] pt, int[] nTrig, int[] nErrTrig) throws IllegalArgumentException {
		// Check valid lengths first
		if (!(pt.length == nTrig.length && pt.length == nErrTrig.length)) {
			throw new IllegalArgumentException("Arrays must be the same length!!");
		}

		for (int i = 0; i < pt.length; ++i) {
			addPoint(pt[i], nTrig[i], nErrTrig[i]);
		}
	}

	/**
	 * Holds ScanPoint objects in insertion order, which is the scan order that ascending() and
	 * getAxis() rely on.
	 */
	private ArrayList points = new ArrayList();

	private class ScanPoint {
		public ScanPoint(double pt, int nTrig, int nErrTrig) {
			this.point = pt;
			this.nEvents = nTrig;
			this.nErrorEvents = nErrTrig;
		}

		public double point;
		public int nEvents;
		public int nErrorEvents;
	}
}
