/*
 * Checks that a result header's ID is run.scan.module, that equality and hash code depend only on
 * those three, and that all fields, the variable's name included, survive a write and read.
 */
package BraroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ResultHeaderTest {
	private final ResultHeader header = new ResultHeader(12, 3, "M",
			new ConfigurationVariable("Threshold"), "10:00", "10:05");

	@Test
	public void uniqueIdIsRunScanModuleAndEqualityFollowsIt() {
		assertEquals("12.3.M", header.getUniqueID());
		assertEquals("12.3.M", ResultHeader.getUniqueID(12, 3, "M"));

		ResultHeader later = new ResultHeader(12, 3, "M", new ConfigurationVariable("Delay"), "11:00", "11:05");
		// A different variable and different times still compare equal, and the variable may be
		// null when only the ID matters.
		assertEquals(header, later);
		assertEquals(header.hashCode(), later.hashCode());
		assertNotEquals(header, new ResultHeader(13, 3, "M", null, "10:00", "10:05"));
		assertNotEquals(header, new ResultHeader(12, 4, "M", null, "10:00", "10:05"));
		assertNotEquals(header, new ResultHeader(12, 3, "N", null, "10:00", "10:05"));
	}

	@Test
	public void headerStreamsWithItsScanVariable() throws Exception {
		StreamBuffer buffer = new StreamBuffer();
		header.write(buffer.out, buffer.om);

		ResultHeader back = ResultHeader.read(buffer.in(), buffer.om);
		assertEquals(12, back.getRunNumber());
		assertEquals(3, back.getScanNumber());
		assertEquals("M", back.getModuleName());
		assertEquals("10:00", back.getStartTimeString());
		assertEquals("10:05", back.getEndTimeString());
		assertEquals("Threshold", back.getVariable().getName());
	}
}
