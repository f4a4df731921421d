/*
 * Builds shop-center tabs from the current user's purchase schemes, oldest first. getTabData turns
 * each scheme into a tab whose id embeds the scheme id. getBillParams splits that id back out when
 * a tab is opened, and the form id and form type name the page that shows the tabs.
 */
package kd.scm.mal.business.shopcenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class MalPurschemeService extends MalDefaultService {

    @Override
    public List<Map<String, Object>> getTabData() {
        List<Map<String, Object>> datas = new ArrayList<>();
        DynamicObjectCollection purSchemes = getPurSchemes();
        int  index = 0;
        for (int i = 0; i < purSchemes.size(); i++) {
            DynamicObject dyn = purSchemes.get(i);
            Map<String, Object> data = new HashMap<>();
            // 默认查询用户的名称为常买，需要过滤掉
            if(ResManager.loadKDString("我的常买", "MalPurschemeService_1", "scm-mal-business") .equals(dyn.getString("name"))){
                continue;
            } else{
                data.put("id", "mypurscheme_" + dyn.getString("id"));
                data.put("name", new LocaleString(dyn.getString("name")));
                // index counts only kept schemes, so the first kept scheme is marked type "1" and
                // every later one "0", even if a skipped scheme came first.
                if(index == 0){
                    data.put("type", "1");
                }else{
                    data.put("type", "0");
                }
                // 记录下当前满足去除“我的常买”后的下标
                index++;
                datas.add(data);
            }
        }
        // 没有常买方案或者只有唯一的常买方案，都默认模拟一个空“我的常买”
        if(purSchemes.size() == 0 || purSchemes.size() == 1){
            if(purSchemes.size() != 1 || purSchemes.get(0).getString("name")
                    .equals(ResManager.loadKDString("我的常买", "MalPurschemeService_1", "scm-mal-business"))){
                Map<String, Object> data = new HashMap<>();
                // This id makes getBillParams pass "NULL" as purschemeid.
                data.put("id", "mypurscheme_" + "NULL");
                data.put("name", new LocaleString(""));
                data.put("type", "1");
                //	默认选中
                datas.add(data);
            } else{
                return datas;
            }
        }
        return datas;
    }

    public static DynamicObjectCollection getPurSchemes(){
        // Schemes are matched on creator, using the request's user id parsed to a Long.
        Long userId = Long.valueOf(RequestContext.get().getUserId());
        QFilter qfilter = new QFilter("creator", "=", userId);
        return QueryServiceHelper.query("mal_purscheme", "id,number,name",
                                                                    new QFilter[] { qfilter }, "createtime asc");
    }

    @Override
    public Map<String, Object> getBillParams(String tab) {
        // Expects "mypurscheme_<id>", so "mypurscheme_123" gives a purschemeid of "123".
        String[] tabs = tab.split("_");
        Map<String, Object> paramMap = new HashMap<>(1024);
        paramMap.put("srcname", "purscheme");
        paramMap.put("purschemeid", tabs[1]);
        return paramMap;
    }

    @Override
    public String getFormId() {
        return "mal_newshopcart";
    }

    @Override
    public String getFormType() {
        return "2";
    }
}
