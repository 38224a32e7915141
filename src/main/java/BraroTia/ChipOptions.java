/*
 * Packs a chip's readout mode, calibration mode, trim range and eight one-bit flags into the
 * single short bitField of an ABCDConfig, and streams them as separate named shorts. Every getter
 * and setter goes through four private helpers that read or mask bits at a fixed offset. The
 * layout is bits 0-1 readout mode, 2-3 calibration mode, 4-5 trim range, and 6-13 one flag each.
 * readObject and write use the same field names, so a written object reads back to the same bits
 * 0-13.
 */
package BraroTia;

import Sct.IStream;
import Sct.OStream;
import Sct.ObjectManager;
import Sct.Streamable;

import java.io.IOException;

import sctConf.ABCDConfig;

/**
 *  This class represents the options for ABCD8 chip i.e. whether or not an
 *  optional stage is enabled.
 */

public class ChipOptions implements Streamable {
    /**
     * Held by reference, so setters change bitField in the very ABCDConfig the caller passed in
     * and getData returns.
     */
    private ABCDConfig data;

    public ChipOptions(ABCDConfig data) {
        this.data = data;
    }

    /**
     * Static FID for Streamable objects
     */
    public String getClassName() {
        return "BraroTia.ChipOptions";
    }

    public ABCDConfig getData() {
        return data;
    }

    /*****Setters / getters for chip options*****/
    public byte getReadOutMode() {
        return getDoubleBit(0);
    }
    public void setReadOutMode(byte d) {
        // Values 0-3 fit in two bits; a 4 shifted to offset 0 would set bit 2 and spill into the
        // calibration field.
        if (d > 3) {
            throw new IllegalArgumentException("Readout mode must be below 4.  Given: " + d);
        }
        setDoubleBit(d, 0);
    }

    public byte getCalibMode() {
        return getDoubleBit(2);
    }
    public void setCalibMode(byte d) {
        if (d > 3) {
            throw new IllegalArgumentException("Cali mode must be below 4.  Given: " + d);
        }
        setDoubleBit(d, 2);
    }

    public byte getTrimRange() {
        return getDoubleBit(4);
    }
    public void setTrimRange(byte d) {
        if (d > 3) {
            throw new IllegalArgumentException("Trim Range must be below 4.  Given: " + d);
        }
        setDoubleBit(d, 4);
    }

    public boolean getEdgeDetect() {
        return getBit(6);
    }
    public void setEdgeDetect(boolean d) {
        setBit(d, 6);
    }

    public boolean getMaskFlag() {
        return getBit(7);
    }
    public void setMaskFlag(boolean d) {
        setBit(d, 7);
    }

    public boolean getAccumulate() {
        return getBit(8);
    }
    public void setAccumulate(boolean d) {
        setBit(d, 8);
    }

    public boolean getInputBypass() {
        return getBit(9);
    }
    public void setInputBypass(boolean d) {
        setBit(d, 9);
    }

    public boolean getOutputBypass() {
        return getBit(10);
    }
    public void setOutputBypass(boolean d) {
        setBit(d, 10);
    }

    public boolean getMaster() {
        return getBit(11);
    }
    public void setMaster(boolean d) {
        setBit(d, 11);
    }

    public boolean getEnd() {
        return getBit(12);
    }
    public void setEnd(boolean d) {
        setBit(d, 12);
    }

    public boolean getFeedThrough() {
        return getBit(13);
    }
    public void setFeedThrough(boolean d) {
        setBit(d, 13);
    }


    /**
     * Read in all the options.  No registration here.
     */
    public static Streamable read(IStream stream, ObjectManager manager) throws IOException {
        // A new ABCDConfig gives the read object its own bit field; bits 14-15 keep whatever that
        // constructor starts with.
        ChipOptions obj = new ChipOptions(new ABCDConfig());
        obj.readObject(stream, manager);

        return obj;
    }

    public void readObject(IStream stream, ObjectManager manager) throws IOException {
        // Each value is cast to byte and then checked against 3 by the setter, so a stored mode
        // above 3 makes the read fail with IllegalArgumentException.
        this.setReadOutMode((byte) stream.readShort("ReadoutMode"));
        this.setCalibMode((byte) stream.readShort("CalibMode"));
        this.setTrimRange((byte) stream.readShort("TrimRange"));

        // Any non-zero short counts as true; write emits only 0 or 1.
        this.setEdgeDetect(stream.readShort("EdgeDetect") != 0);
        this.setMaskFlag(stream.readShort("SendMask") != 0);
        this.setAccumulate(stream.readShort("Accumulate") != 0);
        this.setInputBypass(stream.readShort("InputBypass") != 0);
        this.setOutputBypass(stream.readShort("OutputBypass") != 0);
        this.setMaster(stream.readShort("Master") != 0);
        this.setEnd(stream.readShort("End") != 0);
        this.setFeedThrough(stream.readShort("FeedThrough") != 0);
    }

    /**
     * Write out all the options.  No registration here either.
     */
    public void write(OStream stream, ObjectManager manager) throws IOException {

        // The two-bit fields go out unpacked as plain numbers 0-3 and the flags as 0 or 1, under
        // the names readObject expects.
        stream.writeShort("ReadoutMode", this.getReadOutMode(), false);
        stream.writeShort("CalibMode", this.getCalibMode(), false);
        stream.writeShort("TrimRange", this.getTrimRange(), false);

        stream.writeShort("EdgeDetect", (this.getEdgeDetect() ? (short) 1 : (short) 0), false);
        stream.writeShort("SendMask", (this.getMaskFlag() ? (short) 1 : (short) 0), false);
        stream.writeShort("Accumulate", (this.getAccumulate() ? (short) 1 : (short) 0), false);
        stream.writeShort("InputBypass", (this.getInputBypass() ? (short) 1 : (short) 0), false);
        stream.writeShort("OutputBypass", (this.getOutputBypass() ? (short) 1 : (short) 0), false);
        stream.writeShort("Master", (this.getMaster() ? (short) 1 : (short) 0), false);
        stream.writeShort("End", (this.getEnd() ? (short) 1 : (short) 0), false);
        stream.writeShort("FeedThrough", (this.getFeedThrough() ? (short) 1 : (short) 0), false);
    }


    /**
     * This method sets a specific 2 bit value (0, 1, 2, 3)
     * at the given bit offset
     */
    private void setDoubleBit(byte in, int d)
    {
        // Clears the two target bits with ~(3<<d) before ORing in the new value, so old 1 bits
        // cannot survive; e.g. bitField 0x00FF, in 2, d 2: 0x00FF & ~0x000C = 0x00F3, then |
        // 0x0008 = 0x00FB.
        data.bitField = (short) ((data.bitField & ~(3<<d)) | (in << d));
    }

    /**
     * This method returns the 2 bit value
     * at the given bit offset
     */
    private byte getDoubleBit(int d)
    {
        // Shifts the field down to bit 0 and keeps two bits; e.g. bitField 0x00FB, d 2: 0xFB >> 2
        // = 0x3E, & 3 = 2.
        return (byte) ((data.bitField >> d) & 3);
    }

    /**
     * This method sets a specific bit to the value of set
     */
    private void setBit(boolean set, int d)
    {
        if (set)
            {
                // Only bit d changes, so the other fields packed in bitField keep their values.
                data.bitField |= 1 << d;
            }
        else
            {
                data.bitField &= ~(1 << d);
            }
    }

    /**
     * This method returns a specific bit
     */
    private boolean getBit(int d)
    {
        // Comparing the masked value with the mask itself makes this true only when bit d is 1.
        return ((data.bitField & (1 << d)) == (1 << d));
    }
}
