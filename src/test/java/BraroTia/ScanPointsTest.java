/*
 * Checks how ScanPoints copies, decides whether it ascends, places the bin edges of its axis and
 * streams, and that it refuses points or counts that do not fit. Each point's event count is 100
 * plus its index and its error count is the index itself, so any misordering shows.
 */
package BraroTia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import hep.aida.IAxis;

import java.io.StreamCorruptedException;

import org.junit.Test;

public class ScanPointsTest {
	static ScanPoints points(float... pts) {
		int[] nEvents = new int[pts.length];
		int[] nErrorEvents = new int[pts.length];
		for (int i = 0; i < pts.length; ++i) {
			nEvents[i] = 100 + i;
			nErrorEvents[i] = i;
		}
		return new ScanPoints(pts, nEvents, nErrorEvents);
	}

	/**
	 * Gathers every bin's lower edge and then the upper edge, bins + 1 values in all.
	 */
	private static double[] edges(IAxis axis) {
		double[] edges = new double[axis.bins() + 1];
		for (int i = 0; i < axis.bins(); ++i) {
			edges[i] = axis.binLowerEdge(i);
		}
		edges[axis.bins()] = axis.upperEdge();
		return edges;
	}

	@Test
	public void copyOrderAndAxisOfAscendingAndDescendingScans() {
		ScanPoints up = points(10, 20, 40);
		ScanPoints down = points(40, 20, 10);
		assertTrue(up.ascending());
		assertFalse(down.ascending());
		ScanPoints copy = new ScanPoints(down);
		assertEquals(3, copy.getNPoints());
		assertEquals(40, copy.getPoint(0), 0);
		assertEquals(102, copy.getNEvents(2));
		assertEquals(2, copy.getNErrorEvents(2));

		// Edges lie halfway between neighbouring points, at 15 and 30, and half a gap beyond the
		// ends, at 10 - 5 and 40 + 10. The descending points and their copy give the same
		// ascending edges.
		double[] expected = {5, 15, 30, 50};
		assertArrayEquals(expected, edges(up.getAxis()), 1e-9);
		assertArrayEquals(expected, edges(down.getAxis()), 1e-9);
		assertArrayEquals(expected, edges(copy.getAxis()), 1e-9);
	}

	@Test
	public void badPointsAreRefused() {
		assertThrows(IllegalArgumentException.class,
				() -> new ScanPoints(new float[] {1, 2}, new int[] {1, 2}, new int[] {1}));
		// Points that turn back or repeat have no direction, and a single point has no gap to size
		// a bin from.
		assertThrows(IllegalStateException.class, () -> points(1, 2, 1).ascending());
		assertThrows(IllegalStateException.class, () -> points(1, 2, 2).ascending());
		assertThrows(IllegalStateException.class, () -> points(1).getAxis());
	}

	@Test
	public void pointsStreamWithTheirEvents() throws Exception {
		StreamBuffer buffer = new StreamBuffer();
		points(3, 2, 1).write(buffer.out, buffer.om);

		ScanPoints back = ScanPoints.read(buffer.in(), buffer.om);
		assertEquals(3, back.getNPoints());
		for (int i = 0; i < 3; ++i) {
			assertEquals(3 - i, back.getPoint(i), 0);
			assertEquals(100 + i, back.getNEvents(i));
			assertEquals(i, back.getNErrorEvents(i));
		}
	}

	/**
	 * The field names must be the ones ScanPoints.read asks for. DataIStream also raises
	 * StreamCorruptedException for a wrong name, so with a wrong name the test would pass without
	 * reaching the count check.
	 */
	private static void assertCorrupt(int nPoints, int[] nEvents) {
		StreamBuffer buffer = new StreamBuffer();
		assertThrows(StreamCorruptedException.class, () -> {
			buffer.out.writeShort("NPoints", (short) nPoints, false);
			buffer.out.writeFloatArray("Points", new float[] {1, 2});
			buffer.out.writeIntArray("nEvents", nEvents, false);
			buffer.out.writeIntArray("nErrorEvents", new int[] {0, 0}, false);
			ScanPoints.read(buffer.in(), buffer.om);
		});
	}

	@Test
	public void countThatDoesNotMatchTheArraysIsCorrupt() {
		assertCorrupt(3, new int[] {1, 1});
		assertCorrupt(2, new int[] {1});
	}
}
