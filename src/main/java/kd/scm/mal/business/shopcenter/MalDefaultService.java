/*
 * Base for shop-center tab services: a subclass supplies the tab list, the bill parameters for a
 * chosen tab, and the form id and type.
 */
package kd.scm.mal.business.shopcenter;

import java.util.List;
import java.util.Map;

/**
 * @description 商城中心页签服务
 */
public abstract class MalDefaultService {

    /**
     * 页签数据：id、name、type（"1"为默认选中）
     */
    public abstract List<Map<String, Object>> getTabData();

    /**
     * 打开页签时传给单据的参数
     */
    public abstract Map<String, Object> getBillParams(String tab);

    public abstract String getFormId();

    public abstract String getFormType();
}
