/* Stand-in for the suite's common library, which cannot be had here. */
package kd.scm.common.enums;

public enum StockEnum {
    SOLDOUT("售完"),
    SALE("有货");

    private final String name;

    StockEnum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
