/*
 * Holds a scan's hit counts as a 2D histogram of bins on x against scan points on y, and streams
 * it after what ScanResult reads and writes. Reading picks a decoder from the Type short: slice
 * data cut to 1536 bins, raw 16- or 32-bit arrays, or a per-link double layout. Each decoder
 * builds a fresh histogram through setHistSize and fills it with counts and square-root errors,
 * keeping index 0 and the last index of each dimension for underflow and overflow. Writing always
 * emits the per-link layout plus the type the data was first read as.
 */
package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;

import hep.aida.IHistogram2D;
import hep.aida.ref.histogram.FixedAxis;
import hep.aida.ref.histogram.Histogram2D;

import java.io.IOException;
import java.io.StreamCorruptedException;

/**
 * This class represents an object to store raw hit histograms
 */
public class RawScanResult extends ScanResult {
	/**
	 * Type codes of the stream's Type short; readData decodes only SLICE, ROOTHIST and RAWHIST and
	 * rejects the rest.
	 */
	private static final short SLICE = 0x0002;
	private static final short SCURVE = 0x0004;
	private static final short SLICE_COMPRESSED = 0x0006;
	private static final short SCURVE_COMPRESSED = 0x0008;
	private static final short FIT = 0x000A; //not used by software yet
	private static final short HITS_PER_EVENT = 0x000C; //not used yet
	private static final short ROOTHIST = 0x000E;
	private static final short RAWHIST = 0x0010;

	/* Size (Bits) : */
	private static final short WIDTH_64BIT = 0x0040;
	/**
	 * Width codes equal the bit counts they name: 0x40, 0x20 and 0x10 are 64, 32 and 16.
	 */
	private static final short WIDTH_32BIT = 0x0020;
	private static final short WIDTH_16BIT = 0x0010;

	
	/**
	 * Replaced as a whole by setHistSize during reading; write takes bin heights from it.
	 */
	private IHistogram2D scanData;
	/**
	 * Set from Type for slice and raw data, overwritten by the stored OriginalType for per-link
	 * data, and echoed back by write.
	 */
	private short originalType;
	
	public RawScanResult(ResultHeader header, ModuleConfiguration config, ScanPoints points, IHistogram2D scanData) {
		super(header, config, points);
		this.scanData = scanData;
	}
	
	/**
	 * Static FID for Streamable objects
	 */
	public String getClassName() {
		return "BraroTia.RawScanResult";
	}

	public String getUniqueID() {
		// Matches the static form below, so a header alone yields the ID; setHistSize also uses it
		// as the histogram name and title.
		return "RawScanResult" + "." + header.getUniqueID();
	}
	
	public static String getUniqueID(ResultHeader h) {
		return "RawScanResult" + "." + h.getUniqueID();
	}

	public IHistogram2D getData() {
		return scanData;
	}
	
	// Streaming methods
	public static RawScanResult read(IStream is, ObjectManager om) throws IOException {
		return new RawScanResult(is, om);
	}

	/**
	 * In order to gain the size benefits from making these
	 * plots have regular bin widths we make the assumption
	 * that there are 2 links.
	 */
	public void write(OStream os, ObjectManager om) throws IOException {
		super.write(os, om);
		
		int points = getPoints().getNPoints();
		int bins = scanData.xAxis().bins();
		
		//need +2 bins worth of buffer
		int size = ((bins/2) + 2) * (points + 2);
		
		// Size counts one link's array, (bins/2 + 2) bin columns by (points + 2) point rows; e.g.
		// 1536 bins and 10 points give 770 * 12 = 9240.
		os.writeInt("Size", size, false);
		os.writeShort("Type", ROOTHIST, false);
		os.writeShort("Width", WIDTH_64BIT, false);
		os.writeShort("OriginalType", originalType, false);

		// New arrays start at zero, so the underflow and overflow slots are written as 0.
		double[] link0Data = new double[size];
		double[] link1Data = new double[size];

		// Link 0 takes the lower half of the x bins; bin i of point j goes to (j+1)*(bins/2+2) + i
		// + 1, e.g. with 1536 bins, bin 0 of point 0 lands at 771.
		for (int i = 0; i < bins/2; ++i) {
			for (int j = 0; j < points; ++j) {
				link0Data[((bins/2)+2)*(j+1) + i + 1] = scanData.binHeight(i,j);
			}
		}

		for (int i = 0; i < bins/2; ++i) {
			for (int j = 0; j < points; ++j) {
				// Offsetting by bins/2 takes the upper half of the x axis, so with 1536 bins, bin
				// 768 fills link 1's slot for i 0.
				link1Data[((bins/2)+2)*(j+1) + i + 1] = scanData.binHeight(i + bins/2,j);
			}
		}

		os.writeDoubleArray("Link0Data", link0Data);
		os.writeDoubleArray("Link1Data", link1Data);
	}
	
	// Private c-tor for instantiatiing this object
	private RawScanResult(IStream is, ObjectManager om) throws IOException {
		// readData needs getPoints, so the header part must be read by the super constructor
		// first.
		super(is, om);
		readData(is);
	}

	private void readData(IStream is) throws IOException {
		int size = is.readInt("Size");
		short type = is.readShort("Type");
		short width = is.readShort("Width");
		
		// Saved before dispatch; readRootData replaces it with the original type stored in the
		// stream.
		originalType = type;
		switch (type) {
		case SLICE:
			readSliceData(is, size, width);
			break;
		case ROOTHIST:
			readRootData(is, size, width);
			break;
		case RAWHIST:
			readRawData(is, size, width);
			break;

		// These codes fall through to the default and reject the stream.
		case SLICE_COMPRESSED: 
		case SCURVE: 
		case SCURVE_COMPRESSED: 
		case HITS_PER_EVENT:
		default:
			throw new StreamCorruptedException("Unsupported raw data type: " + type);
		}
	}
	
	/**
	 * Has side effect of updating scanData
	 */
	Histogram2D setHistSize(int bins) {
		//Setting limits on the X axis of -0.5 to (bins + 0.5) so 
		//that root will "ignore" the underflow / overflow bins.
		FixedAxis xAxis = new FixedAxis(bins, -0.5, bins + 0.5);
		// The x axis has bins equal-width bins from -0.5 to bins + 0.5; the y axis comes from
		// ScanPoints.getAxis, which throws for fewer than two points and always runs ascending.
		Histogram2D rawData = new Histogram2D(getUniqueID(), getUniqueID(), xAxis, getPoints().getAxis());
		scanData = rawData;
		return rawData;
	}
	
	private int getWidthMultiplier(short width) {
		// The result divides Size in readRawData: one value per bin and point for 16 and 32 bits,
		// 4 for 64 bits, and 0 for an unknown width, which readRawData rejects.
		switch (width) { 
		case WIDTH_16BIT: return 1;
		case WIDTH_32BIT: return 1;
		case WIDTH_64BIT: return 4;

		default:
			return 0; 
		}
	}
	
	/**
	 * Reads raw histogram data stored as 16 or 32 bit values.
	 */
	private void readRawData(IStream is, int size, short width) throws IOException {
		int points = getPoints().getNPoints();
		// Size must split evenly into one row per point; e.g. size 3072 with 2 points at 16 bits
		// gives 1536 bins, while 3073 fails.
		int divisor = points * getWidthMultiplier(width);

		if (divisor == 0 || size % divisor != 0) {
			throw new StreamCorruptedException(
					"Data size " + " = " + size 
					+ " but trying to divide by " + divisor 
			);
		}

		int bins = size / divisor;
		
		Histogram2D rawData = setHistSize(bins);

		boolean ascending = getPoints().ascending();
		
		
		switch (width) {
		case WIDTH_16BIT:
			short[] shortData = is.readShortArray("16BitSliceData");

			if (shortData.length != size) {
				throw new StreamCorruptedException("Incorrect data size.  Got: " + shortData.length
						+ " but header says: " + size);
			}

			double[][] data = new double[bins + 2][points + 2];
			double[][] error = new double[bins + 2][points + 2];

			for (int j = 0; j < bins; ++j) {
				for (int i = 0; i < points; ++i) {
					// The y axis always ascends, so for descending scans column i+1 takes stored
					// row points - i - 1; e.g. with 3 points, column 1 reads row 2.
					int k = (ascending ? i : points - i - 1);
					data[j+1][i+1] = shortData[k*bins + j];
					// Each error is the square root of its count, the usual counting error.
					error[j+1][i+1] = java.lang.Math.sqrt(data[j+1][i+1]);
				}
			}

			rawData.setContents(data, error, null, null, null, null, null);

			break;
		case WIDTH_32BIT:
			int[] intData = is.readIntArray("32BitSliceData");

			if (intData.length != size) {
				throw new StreamCorruptedException("Incorrect data size.  Got: " + intData.length
						+ " but header says: " + size);
			}

			data = new double[bins + 2][points + 2];
			error = new double[bins + 2][points + 2];

			for (int j = 0; j < bins; ++j) {
				for (int i = 0; i < points; ++i) {
					int k = (ascending ? i : points - i - 1);
					data[j+1][i+1] = intData[k*bins + j];
					error[j+1][i+1] = java.lang.Math.sqrt(data[j+1][i+1]);
				}
			}

			rawData.setContents(data, error, null, null, null, null, null);

			break;
		}
	}
	
	/**
	 * Note: Each COLUMN of the hist corresponds to a SPECIFIC scan point
	 */
	private void readSliceData(IStream is, int size, short width) throws IOException {
		int points = getPoints().getNPoints();

		// Each point's block holds 2048 values; only values 0-767 and 1024-1791 are kept, as bins
		// 0-767 and 768-1535.
		long expectedSize = 2048 * points;
		Histogram2D rawData = setHistSize(1536);

		if ( size != expectedSize ) { 
			throw new StreamCorruptedException(
					"Incorrect data size. "
					+ "Have a size of: " + size
					+ " but have " + points + "scan points "
					+ "which implies a size of: " + expectedSize
			);
		}

		boolean ascending = getPoints().ascending();

		/* size is constant regardless of BIT Width */

		switch (width) {
		case WIDTH_16BIT:
			short[] shortData = is.readShortArray("16BitSliceData");

			if (shortData.length != expectedSize) {
				throw new StreamCorruptedException("Incorrect data size.  Got: " + shortData.length
						+ " but expected: " + expectedSize);
			}

			/* Note: the +/- const. is b/c root uses 0 as underflow / overflow */
			double[][] data = new double[1538][points + 2];
			double[][] error = new double[1538][points + 2];

			for (int j = 0; j < 768; ++j) {
				for (int i = 0; i < points; ++i) {
					int k = (ascending ? i : points - i - 1);

					data[j+1][i+1] = shortData[k*2048 + j];
					error[j+1][i+1] = java.lang.Math.sqrt(data[j + 1][i + 1]);


					// The upper half is read 1024 values into each block; e.g. bin 768 (j 0) of
					// stored row 1 reads index 2048 + 1024 = 3072.
					data[j+768+1][i+1] = shortData[k*2048 + j + 1024];
					error[j+768+1][i+1] = java.lang.Math.sqrt(data[j + 768 + 1][i + 1]);
				}
			}

			rawData.setContents(data, error, null, null, null, null, null);
			return;

		case WIDTH_32BIT:
			int[] intData = is.readIntArray("32BitSliceData");

			if (intData.length != expectedSize) {
				throw new StreamCorruptedException("Incorrect data size.  Got: " + intData.length
						+ " but expected: " + expectedSize);
			}

			/* Note: the +/- const. is b/c root uses 0 as underflow / overflow */
			data = new double[1538][points + 2];
			error = new double[1538][points + 2];

			for (int j = 0; j < 768; ++j) {
				for (int i = 0; i < points; ++i) {
					int k = (ascending ? i : points - i - 1);
					data[j+1][i+1] = intData[k*2048 + j];
					error[j+1][i+1] = java.lang.Math.sqrt(data[j+1][i+1]);

					data[j+768+1][i+1] = intData[k*2048 + j + 1024];
					error[j+768+1][i+1] = java.lang.Math.sqrt(data[j+768+1][i+1]);
				}
			}
			rawData.setContents(data, error, null, null, null, null, null);
			return;

		default: 
			return;	
		}
	}
	

	private void readRootData(IStream is, int size, short width) throws IOException {
		// This layout stores its own OriginalType after Width, replacing the Type saved by
		// readData.
		originalType = is.readShort("OriginalType");
		
		/* Over flow and under flow bins */
		int points = getPoints().getNPoints();
		int datum = points + 2;

		// Size is one link's array, (bins/2 + 2) * (points + 2), so bins is twice the quotient
		// minus the two overflow columns; e.g. 9240 / 12 = 770, (770 - 2) * 2 = 1536.
		if (datum == 0 || size % datum != 0) {
			throw new StreamCorruptedException("Cannot divide data of size "	+ size
					+ " into " + datum + " bins!" 
			);
		}

		/* -2 -> under flow / over flow bins, *2 for the 2 links */
		int bins = ((size / datum) - 2) * 2;
		/* Each link has half the bins of the overall plot */

		Histogram2D rawData = setHistSize(bins);

		double[] link0Data = is.readDoubleArray("Link0Data");
		double[] link1Data = is.readDoubleArray("Link1Data");
		
		// Both arrays must have the length Size implies, since the loop below indexes them with
		// that layout.
		if ( link0Data.length != link1Data.length || link0Data.length != (bins/2 + 2) * (points + 2)) {
			throw new StreamCorruptedException("Data arrays are not correct length."
						+  "  Expected: " + (bins/2 + 2) * (points + 2)
						+ " Link0Data length: " + link0Data.length
						+ " Link1Data length: " + link1Data.length
			);
		}

		/* +2 for under / overflow bins */
		double[][] data = new double[bins + 2][points + 2];
		double[][] error = new double[bins + 2][points + 2];

		for (int j = 0; j < bins; ++j) {
			for (int i = 0; i < points; ++i) {
				// Bins below bins/2 come from link 0 and the rest from link 1 at column j %
				// (bins/2), using the same row-per-point index write uses.
				data[j + 1][i + 1] = (j < (bins/2)  ? link0Data[(i + 1) * ((bins/2) + 2) + j + 1] 
				                         : link1Data[(i + 1) * ((bins/2) + 2) + (j % (bins/2)) + 1]);			
				error[j + 1][i + 1] = java.lang.Math.sqrt(data[j + 1][i + 1]);
			}
		}

		rawData.setContents(data, error, null, null, null, null, null);
	}
}
