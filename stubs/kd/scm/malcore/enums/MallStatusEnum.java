/* Stand-in for the suite's mall core library, which cannot be had here. */
package kd.scm.malcore.enums;

public enum MallStatusEnum {
    SOLD("B");

    private final String val;

    MallStatusEnum(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }
}
