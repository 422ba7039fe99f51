/*
 * Creates the network request beans for identity-card detection calls from an integer id, and
 * registers each bean it creates with the shared BeanManager under the given URL tail. One lazily
 * created instance is handed out through getInstance. getBean then maps the front and back
 * detection ids to IdCardDetectBean2 and the edit id to IDCardDetectEditBean.
 */
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;

import com.baidu.fsg.base.NoProguard;
import com.baidu.fsg.base.restnet.beans.BeanManager;
import com.baidu.fsg.base.restnet.beans.IBeanFactory;
import com.baidu.fsg.base.restnet.beans.business.BaseBean;
import com.baidu.fsg.base.restnet.beans.business.NetworkBean;

public final class IDCardDetectBeanFactory implements NoProguard, IBeanFactory {
    private static IDCardDetectBeanFactory instance = null;

    public static final int BEAN_ID_TAKE_PHOTO_DETECT = 0xe003;
    public static final int BEAN_ID_DETECT_EDIT = 0xe004;
    public static final int BEAN_ID_DETECT_FRONT = 0xe001;
    public static final int BEAN_ID_DETECT_BACK = 0xe002;

    private IDCardDetectBeanFactory() {
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances.
     */
    public static synchronized IDCardDetectBeanFactory getInstance() {
        if (instance == null) {
            instance = new IDCardDetectBeanFactory();
        }
        return instance;
    }

    @Override
    public NetworkBean getBean(Context context, int beanId, String urlTail) {
        BaseBean baseBean = null;
        switch (beanId) {
            case BEAN_ID_DETECT_FRONT:
            case BEAN_ID_DETECT_BACK:
                // Both sides share one bean class; the caller picks the side later through
                // setSide, which also sets the id that the bean reports.
                baseBean = new IdCardDetectBean2(context);
                break;
            case BEAN_ID_DETECT_EDIT:
                baseBean = new IDCardDetectEditBean(context);
                break;
            default:
                break;
        }
        // Ids with no case above, including BEAN_ID_TAKE_PHOTO_DETECT, leave baseBean null, so
        // nothing is registered and the caller receives null.
        if (baseBean != null) {
            BeanManager.getInstance().addBean(urlTail, baseBean);
        }
        return baseBean;
    }
}
