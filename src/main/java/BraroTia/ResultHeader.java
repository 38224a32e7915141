package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Serializable;

import java.io.IOException;

/**
 * The <code>ResultHeader</code> class represents an object that contains some
 * basic info about a result of a scan.
 */

public class ResultHeader implements Serializable {
	/**
	 * Stored as int, although the getters widen to long.
	 */
	private int scanNumber;
	private int runNumber;
	private String moduleName;
	private ConfigurationVariable variable;
	private String startTime;
	private String endTime;

	/**
	 * This class simply stores the data given into it.
	 */
	public ResultHeader(int runNumber, int scanNumber, String moduleName,
			ConfigurationVariable variable, String startTime, String endTime) {
		this.scanNumber = scanNumber;
		this.runNumber = runNumber;
		this.moduleName = moduleName;
		this.variable = variable;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/* Getters */

	public String getClassName() {
		return "BraroTia.ResultHeader";
	}

	/**
	 * Has the form "run.scan.module". For example, run 12, scan 3 and module M give "12.3.M".
	 */
	public String getUniqueID() {
		return getUniqueID(runNumber, scanNumber, moduleName);
	}

	public static String getUniqueID(int runNumber, int scanNumber,
			String moduleName) {
		return
		String.valueOf(runNumber) + "." + 
		String.valueOf(scanNumber) + "." + 
		moduleName ;
	}

	public long getScanNumber() {
		return scanNumber;
	}

	public long getRunNumber() {
		return runNumber;
	}

	public String getModuleName() {
		return moduleName;
	}

	public ConfigurationVariable getVariable() {
		return variable;
	}

	public String getStartTimeString() {
		return startTime;
	}

	public String getEndTimeString() {
		return endTime;
	}

	/**
	 * Only run, scan and module name are compared, the same fields as in getUniqueID, which
	 * hashCode hashes; the times and the variable are ignored. A null moduleName here throws
	 * NullPointerException.
	 */
	public boolean equals(Object obj) {
		if (!(obj instanceof ResultHeader)) {
			return false;
		}

		ResultHeader oth = (ResultHeader) obj;

		if (scanNumber != oth.scanNumber || runNumber != oth.runNumber
				|| !moduleName.equals(oth.moduleName)) {
			return false;
		}

		return true;
	}

	public int hashCode() {
		return getUniqueID().hashCode();
	}

	/* Streaming methods */
	public static ResultHeader read(IStream is, ObjectManager om)
	throws IOException {
		// The read order must match write: RunNumber, ScanNumber, ModuleName, StartTime, EndTime,
		// then the ScanVariable object. The constructor takes runNumber first.
		int runNumber = is.readInt("RunNumber");
		int scanNumber = is.readInt("ScanNumber");
		String moduleName = is.readString("ModuleName");
		String startTime = is.readString("StartTime");
		String endTime = is.readString("EndTime");

		ConfigurationVariable cv = (ConfigurationVariable) om.readObject(is, "ScanVariable",
		"BraroTia.ConfigurationVariable");

		return new ResultHeader(runNumber, scanNumber, moduleName, cv, startTime, endTime);
	}

	public void write(OStream os, ObjectManager om) throws IOException {
		os.writeInt("RunNumber", runNumber, false);
		os.writeInt("ScanNumber", scanNumber, false);
		os.writeString("ModuleName", moduleName);
		os.writeString("StartTime", startTime);
		os.writeString("EndTime", endTime);
		om.writeObject(os, "ScanVariable", variable, false);
	}
}
