// Stand-in for the Baidu RIM base SDK's bean factory interface.
package com.baidu.fsg.base.restnet.beans;

import android.content.Context;

import com.baidu.fsg.base.restnet.beans.business.NetworkBean;

public interface IBeanFactory {
    NetworkBean getBean(Context context, int beanId, String tag);
}
