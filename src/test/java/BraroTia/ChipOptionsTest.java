/*
 * Checks where ChipOptions puts each setting in its ABCDConfig's bitField, that the getters read
 * those bits back, that out-of-range modes are refused and that options survive an ObjectManager
 * round trip. Each test gets a fresh config and options, as JUnit builds a new instance per test.
 */
package BraroTia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

import org.junit.Test;

import sctConf.ABCDConfig;

public class ChipOptionsTest {
	private final ABCDConfig config = new ABCDConfig();
	private final ChipOptions options = new ChipOptions(config);

	@Test
	public void modesLandInTheirBitsAndReadBack() {
		options.setReadOutMode((byte) 1);
		options.setCalibMode((byte) 2);
		options.setTrimRange((byte) 3);
		// Read-out mode sits in bits 0 and 1, calibration mode in bits 2 and 3 and trim range in
		// bits 4 and 5: 1 + 2·4 + 3·16 = 0x39.
		assertEquals(0x39, config.bitField);

		options.setCalibMode((byte) 1);
		// Replacing calibration mode 2 with 1 clears its upper bit: 1 + 4 + 48 = 0x35.
		assertEquals(0x35, config.bitField);
		assertEquals(1, options.getReadOutMode());
		assertEquals(1, options.getCalibMode());
		assertEquals(3, options.getTrimRange());
	}

	@Test
	public void flagsLandInBitsSixToThirteenAndReadBack() {
		List<BiConsumer<ChipOptions, Boolean>> setters = List.of(ChipOptions::setEdgeDetect,
				ChipOptions::setMaskFlag, ChipOptions::setAccumulate, ChipOptions::setInputBypass,
				ChipOptions::setOutputBypass, ChipOptions::setMaster, ChipOptions::setEnd,
				ChipOptions::setFeedThrough);
		List<Predicate<ChipOptions>> getters = List.of(ChipOptions::getEdgeDetect,
				ChipOptions::getMaskFlag, ChipOptions::getAccumulate, ChipOptions::getInputBypass,
				ChipOptions::getOutputBypass, ChipOptions::getMaster, ChipOptions::getEnd,
				ChipOptions::getFeedThrough);
		// Setting all six mode bits first shows that each flag changes only its own bit, 6 + k in
		// setter order.
		config.bitField = 0x3F;
		for (int k = 0; k < setters.size(); ++k) {
			setters.get(k).accept(options, true);
			assertEquals(0x3F | 1 << (6 + k), config.bitField);
			assertTrue(getters.get(k).test(options));
			setters.get(k).accept(options, false);
			assertEquals(0x3F, config.bitField);
			assertFalse(getters.get(k).test(options));
		}
	}

	@Test
	public void modeAboveThreeIsRefused() {
		assertThrows(IllegalArgumentException.class, () -> options.setReadOutMode((byte) 4));
		assertThrows(IllegalArgumentException.class, () -> options.setCalibMode((byte) 4));
		assertThrows(IllegalArgumentException.class, () -> options.setTrimRange((byte) 4));
		// A refused value writes no bits.
		assertEquals(0, config.bitField);
	}

	@Test
	public void optionsStreamThroughTheObjectManager() throws Exception {
		options.setTrimRange((byte) 2);
		options.setMaskFlag(true);
		options.setEnd(true);
		StreamBuffer buffer = new StreamBuffer();
		buffer.om.writeObject(buffer.out, "Chip", options, false);

		ChipOptions back = (ChipOptions) buffer.om.readObject(buffer.in(), "Chip", "BraroTia.ChipOptions");
		// Trim 2, the mask flag and the end flag give 32 + 128 + 4096 = 4256, which must come back
		// unchanged.
		assertEquals(config.bitField, back.getData().bitField);
	}
}
