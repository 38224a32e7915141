/*
 * Keeps the name of the configuration variable a scan stepped and streams it as one string field,
 * Name; read turns that field back into a new instance.
 */
package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Streamable;

import java.io.IOException;

/**
 * The configuration variable that a scan stepped, held by its name.
 */
public class ConfigurationVariable implements Streamable {
	private String name;

	public ConfigurationVariable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return "BraroTia.ConfigurationVariable";
	}

	/* Streaming methods */
	public static ConfigurationVariable read(IStream is, ObjectManager om) throws IOException {
		// Must ask for the same field name that write uses.
		return new ConfigurationVariable(is.readString("Name"));
	}

	public void write(OStream os, ObjectManager om) throws IOException {
		os.writeString("Name", name);
	}
}
