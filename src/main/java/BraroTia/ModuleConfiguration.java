/*
 * Holds one ChipOptions per chip, each over its own ABCDConfig, and streams them as a chip count
 * followed by each chip written through the ObjectManager; read expects that same order.
 */
package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Streamable;

import java.io.IOException;

import sctConf.ABCDConfig;

/**
 * The configuration of a module's chips: one ChipOptions per chip, over that chip's ABCDConfig.
 */
public class ModuleConfiguration implements Streamable {
	private ChipOptions[] chips;

	public ModuleConfiguration(int nChips) {
		chips = new ChipOptions[nChips];
		for (int i = 0; i < nChips; ++i) {
			chips[i] = new ChipOptions(new ABCDConfig());
		}
	}

	public ChipOptions getChipOptions(int chip) {
		// Returns the live options, so changes made through them are written with this
		// configuration.
		return chips[chip];
	}

	public String getClassName() {
		return "BraroTia.ModuleConfiguration";
	}

	/* Streaming methods */
	public static ModuleConfiguration read(IStream is, ObjectManager om) throws IOException {
		// The constructor fills in default chips, which the loop then replaces with the ones read.
		ModuleConfiguration config = new ModuleConfiguration(is.readShort("NChips"));
		for (int i = 0; i < config.chips.length; ++i) {
			config.chips[i] = (ChipOptions) om.readObject(is, "Chip", "BraroTia.ChipOptions");
		}
		return config;
	}

	public void write(OStream os, ObjectManager om) throws IOException {
		os.writeShort("NChips", (short) chips.length, false);
		for (int i = 0; i < chips.length; ++i) {
			om.writeObject(os, "Chip", chips[i], false);
		}
	}
}
