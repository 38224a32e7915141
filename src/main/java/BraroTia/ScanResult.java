/*
 * Holds what every scan result shares, namely the header, the module configuration and the scan
 * points, and streams them through the ObjectManager. The reading constructor consumes them in the
 * order write produced them, so subclass readers call it first.
 */
package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Serializable;

import java.io.IOException;

/**
 * The base of all scan results: the header, the module configuration and the scan points, which
 * are streamed in that order before a subclass's own data.
 */
public abstract class ScanResult implements Serializable {
	protected ResultHeader header;
	protected ModuleConfiguration config;
	private ScanPoints points;

	public ScanResult(ResultHeader header, ModuleConfiguration config, ScanPoints points) {
		this.header = header;
		this.config = config;
		this.points = points;
	}

	/**
	 * Used by subclass readers; a field name or class name that differs from what write used makes
	 * the read fail.
	 */
	protected ScanResult(IStream is, ObjectManager om) throws IOException {
		header = (ResultHeader) om.readObject(is, "Header", "BraroTia.ResultHeader");
		config = (ModuleConfiguration) om.readObject(is, "Config", "BraroTia.ModuleConfiguration");
		points = (ScanPoints) om.readObject(is, "Points", "BraroTia.ScanPoints");
	}

	public ScanPoints getPoints() {
		return points;
	}

	public void write(OStream os, ObjectManager om) throws IOException {
		om.writeObject(os, "Header", header, false);
		om.writeObject(os, "Config", config, false);
		om.writeObject(os, "Points", points, false);
	}
}
