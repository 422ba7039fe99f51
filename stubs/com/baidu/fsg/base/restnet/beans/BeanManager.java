// Stand-in for the Baidu RIM base SDK's BeanManager: keeps beans under a key (a page's tag).
package com.baidu.fsg.base.restnet.beans;

import com.baidu.fsg.base.restnet.beans.business.NetworkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanManager {
    private static final BeanManager INSTANCE = new BeanManager();
    private final Map<String, List<NetworkBean>> beans = new HashMap<String, List<NetworkBean>>();

    public static BeanManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addBean(String key, NetworkBean bean) {
        List<NetworkBean> list = beans.get(key);
        if (list == null) {
            list = new ArrayList<NetworkBean>();
            beans.put(key, list);
        }
        list.add(bean);
    }

    public synchronized void removeAllBeans(String key) {
        beans.remove(key);
    }
}
