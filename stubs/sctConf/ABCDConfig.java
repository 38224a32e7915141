// Stand-in for the configuration service's ABCD chip structure, which no package registry
// serves: the chip's option bits, as ChipOptions uses them.
package sctConf;

public class ABCDConfig {
    public short bitField;
}
