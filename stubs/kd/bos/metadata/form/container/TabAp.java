/* Stand-in for the hosting business platform (kd.bos), which cannot be had here. */
package kd.bos.metadata.form.container;

import java.util.List;

import kd.bos.metadata.form.ControlAp;

public class TabAp extends ControlAp<TabAp> {
    private final List<ControlAp<?>> items;

    public TabAp(String key, List<ControlAp<?>> items) {
        super(key);
        this.items = items;
    }

    public List<ControlAp<?>> getItems() {
        return items;
    }
}
