/*
 * Builds a raw scan result of three points and four bins, writes it through an ObjectManager to
 * the file named by the first argument, then reads it back and prints its unique ID and one row of
 * bin heights per point. The output stream closes before the file is opened again for reading.
 */
import BraroTia.ConfigurationVariable;
import BraroTia.ModuleConfiguration;
import BraroTia.RawScanResult;
import BraroTia.ResultHeader;
import BraroTia.ScanPoints;

import Sct.DataIStream;
import Sct.DataOStream;
import Sct.ObjectManager;

import hep.aida.IHistogram2D;
import hep.aida.ref.histogram.FixedAxis;
import hep.aida.ref.histogram.Histogram2D;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a small raw scan result to the file named on the command line, reads it back and prints
 * its unique ID and bin heights.
 */
public class RawScanExample {
	public static void main(String[] args) throws Exception {
		ScanPoints points = new ScanPoints(new float[] {10, 20, 30}, new int[] {100, 100, 100},
				new int[] {0, 0, 0});
		Histogram2D hist = new Histogram2D("hits", "hits", new FixedAxis(4, -0.5, 4.5), points.getAxis());
		// Index 0 and the last index of each dimension are the underflow and overflow cells, so 4
		// bins and 3 points need arrays of 6 by 5.
		double[][] heights = new double[6][5];
		double[][] errors = new double[6][5];
		for (int bin = 1; bin <= 4; ++bin) {
			for (int point = 1; point <= 3; ++point) {
				// Each height is ten times the bin plus the point, so binHeight(0, 0) is 11 and
				// binHeight(3, 2) is 43.
				heights[bin][point] = 10 * bin + point;
				errors[bin][point] = Math.sqrt(heights[bin][point]);
			}
		}
		hist.setContents(heights, errors, null, null, null, null, null);

		ResultHeader header = new ResultHeader(12, 3, "M", new ConfigurationVariable("Threshold"),
				"10:00", "10:05");
		RawScanResult result = new RawScanResult(header, new ModuleConfiguration(12), points, hist);

		ObjectManager om = new ObjectManager();
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(args[0]))) {
			om.writeObject(new DataOStream(out), "Result", result, false);
		}
		RawScanResult back;
		try (InputStream in = new BufferedInputStream(new FileInputStream(args[0]))) {
			// Reads under the same field name and class name that the write used.
			back = (RawScanResult) om.readObject(new DataIStream(in), "Result", "BraroTia.RawScanResult");
		}

		System.out.println(back.getUniqueID());
		IHistogram2D data = back.getData();
		for (int point = 0; point < data.yAxis().bins(); ++point) {
			StringBuilder row = new StringBuilder("point " + back.getPoints().getPoint(point) + ":");
			for (int bin = 0; bin < data.xAxis().bins(); ++bin) {
				row.append(' ').append(data.binHeight(bin, point));
			}
			System.out.println(row);
		}
	}
}
