/*
 * Builds readout-style streams for RawScanResult.read and checks several things: how slice and
 * raw-histogram data fill the histogram at both widths and in both point orders, that a written
 * result reads back whole with its original type kept, and that data which cannot fit the points
 * is refused.
 */
package BraroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import Sct.IStream;
import Sct.ObjectManager;

import hep.aida.IHistogram2D;
import hep.aida.ref.histogram.FixedAxis;
import hep.aida.ref.histogram.Histogram2D;

import java.io.IOException;
import java.io.StreamCorruptedException;

import org.junit.Test;

public class RawScanResultTest {
	private static final short SLICE = 0x0002;
	private static final short ROOTHIST = 0x000E;
	private static final short RAWHIST = 0x0010;
	private static final short WIDTH_16BIT = 0x0010;
	private static final short WIDTH_32BIT = 0x0020;

	private final ResultHeader header = new ResultHeader(12, 3, "M",
			new ConfigurationVariable("Threshold"), "10:00", "10:05");
	private final ModuleConfiguration config = new ModuleConfiguration(2);

	/** A result with no data of its own, to write or read the part that every scan result has. */
	private class Base extends ScanResult {
		Base(ScanPoints points) { super(RawScanResultTest.this.header, RawScanResultTest.this.config, points); }
		Base(IStream is, ObjectManager om) throws IOException { super(is, om); }
		public String getClassName() { return "Base"; }
		public String getUniqueID() { return "Base"; }
	}

	/** Writes a result as the readout sends it, each value one more than its index, and reads it. */
	private RawScanResult readout(ScanPoints points, short type, short width, int size) throws IOException {
		StreamBuffer buffer = new StreamBuffer();
		new Base(points).write(buffer.out, buffer.om);
		// After the common prefix come the value count, the data type and the width, then the
		// values under a name that depends on the width. Any width other than 16-bit goes out as
		// ints, including the 0x0030 of the corruption test.
		buffer.out.writeInt("Size", size, false);
		buffer.out.writeShort("Type", type, false);
		buffer.out.writeShort("Width", width, false);
		short[] shorts = new short[size];
		int[] ints = new int[size];
		for (int i = 0; i < size; ++i) {
			shorts[i] = (short) (i + 1);
			ints[i] = i + 1;
		}
		if (width == WIDTH_16BIT) {
			buffer.out.writeShortArray("16BitSliceData", shorts, false);
		} else {
			buffer.out.writeIntArray("32BitSliceData", ints, false);
		}
		return RawScanResult.read(buffer.in(), buffer.om);
	}

	@Test
	public void resultIsNamedAfterItsHeaderAndHoldsItsHistogram() {
		ScanPoints points = ScanPointsTest.points(1, 2);
		IHistogram2D hist = new Histogram2D("h", "h", new FixedAxis(2, -0.5, 2.5), points.getAxis());
		RawScanResult result = new RawScanResult(header, config, points, hist);

		// The ID is the class name followed by the header's run.scan.module ID.
		assertEquals("RawScanResult.12.3.M", result.getUniqueID());
		assertEquals("RawScanResult.12.3.M", RawScanResult.getUniqueID(header));
		assertSame(hist, result.getData());
	}

	@Test
	public void writtenResultReadsBackWithItsPartsAndOriginalType() throws Exception {
		// A trim range that is not the default shows that chip settings survive both the readout
		// read and the rewrite.
		config.getChipOptions(1).setTrimRange((byte) 2);
		RawScanResult slice = readout(ScanPointsTest.points(1, 2), SLICE, WIDTH_16BIT, 4096);
		StreamBuffer written = new StreamBuffer();
		slice.write(written.out, written.om);

		RawScanResult back = RawScanResult.read(written.in(), written.om);
		assertEquals(header, back.header);
		assertEquals("Threshold", back.header.getVariable().getName());
		assertEquals(2, back.config.getChipOptions(1).getTrimRange());
		assertEquals(2, back.getPoints().getPoint(1), 0);
		// A slice of two points gives 1536 bins per point, as the slice test below derives.
		for (int bin = 0; bin < 1536; ++bin) {
			for (int point = 0; point < 2; ++point) {
				assertEquals(slice.getData().binHeight(bin, point), back.getData().binHeight(bin, point), 0);
			}
		}

		IStream is = written.in();
		// Reads the rewritten stream field by field: after the common prefix the type is now
		// ROOTHIST, and the slice type follows the width as OriginalType.
		new Base(is, written.om);
		is.readInt("Size");
		assertEquals(ROOTHIST, is.readShort("Type"));
		is.readShort("Width");
		assertEquals(SLICE, is.readShort("OriginalType"));
	}

	@Test
	public void sliceDataFillsTwoLinkBlocksOntoTheAscendingAxis() throws Exception {
		for (short width : new short[] {WIDTH_16BIT, WIDTH_32BIT}) {
			IHistogram2D up = readout(ScanPointsTest.points(1, 2), SLICE, width, 4096).getData();
			IHistogram2D down = readout(ScanPointsTest.points(2, 1), SLICE, width, 4096).getData();
			assertEquals(1536, up.xAxis().bins());
			for (int point = 0; point < 2; ++point) {
				for (int bin = 0; bin < 768; ++bin) {
					// Each point's 2048 values form two blocks of 1024, of which the first 768
					// fill bins. Point 1, bin 768 takes the value at index 2048 + 1024 = 3072,
					// which holds 3073.
					assertEquals(point * 2048 + bin + 1, up.binHeight(bin, point), 0);
					assertEquals(point * 2048 + bin + 1025, up.binHeight(bin + 768, point), 0);
					// With descending points the histogram follows the ascending axis, so point 0
					// takes the stream's second point.
					assertEquals((1 - point) * 2048 + bin + 1025, down.binHeight(bin + 768, point), 0);
				}
			}
		}
	}

	@Test
	public void rawHistDataFillsBinsPerPointOntoTheAscendingAxis() throws Exception {
		// Size counts the stored values at either width, so 4 bins of 3 points take a size of 12.
		for (short width : new short[] {WIDTH_16BIT, WIDTH_32BIT}) {
			IHistogram2D down = readout(ScanPointsTest.points(3, 2, 1), RAWHIST, width, 12).getData();
			assertEquals(4, down.xAxis().bins());
			for (int point = 0; point < 3; ++point) {
				for (int bin = 0; bin < 4; ++bin) {
					// Each point's 4 values fill its 4 bins. With points 3, 2, 1, histogram point
					// 0 takes stream point 2, so its bin 0 holds 9.
					assertEquals((2 - point) * 4 + bin + 1, down.binHeight(bin, point), 0);
				}
			}
		}
	}

	@Test
	public void dataThatDoesNotFitIsCorrupt() {
		ScanPoints points = ScanPointsTest.points(1, 2);
		// Two points of slice data need 4096 values, 9 raw values do not split evenly over 2
		// points, 0x0030 is neither width and 0x0004 is neither type.
		assertThrows(StreamCorruptedException.class,
				() -> readout(points, SLICE, WIDTH_16BIT, 4094));
		assertThrows(StreamCorruptedException.class,
				() -> readout(points, RAWHIST, WIDTH_16BIT, 9));
		assertThrows(StreamCorruptedException.class,
				() -> readout(points, RAWHIST, (short) 0x0030, 8));
		assertThrows(StreamCorruptedException.class,
				() -> readout(points, (short) 0x0004, WIDTH_16BIT, 8));
	}
}
