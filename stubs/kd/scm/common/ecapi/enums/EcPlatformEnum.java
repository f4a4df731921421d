/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.ecapi.enums;

/** Where goods come from: the self-run mall, protocol goods, or an outside e-commerce platform. */
public enum EcPlatformEnum {
    ECPLATFORM_SELF("self", "自营"),
    ECPLATFORM_XY("xy", "协议"),
    ECPLATFORM_OUTER("outer", "外部电商");

    private final String val;
    private final String name;

    EcPlatformEnum(String val, String name) {
        this.val = val;
        this.name = name;
    }

    public String getVal() {
        return val;
    }

    public String getName() {
        return name;
    }

    public static EcPlatformEnum fromVal(String val) {
        for (EcPlatformEnum platform : values()) {
            if (platform.val.equals(val)) {
                return platform;
            }
        }
        throw new IllegalArgumentException("unknown platform " + val);
    }
}
