/*
 * Runs under Robolectric and checks three bean classes without a server. It checks how a detection
 * response decodes its stored fields, how the detect bean picks its id from the side, and which
 * request params the edit bean leaves out.
 */
package com.baidu.fsg.ocr.idcard;

import com.baidu.fsg.base.armor.RimArmor;
import com.baidu.fsg.base.restnet.RestNameValuePair;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectBeanFactory;
import com.baidu.fsg.ocr.idcard.beans.IDCardDetectEditBean;
import com.baidu.fsg.ocr.idcard.beans.IdCardDetectBean2;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class IDCardDetectBeansTest {
    /**
     * The shared factory. Each test asks it for a bean by id and casts the bean to the class it
     * expects.
     */
    private final IDCardDetectBeanFactory factory = IDCardDetectBeanFactory.getInstance();

    @Test
    public void storeResponseDecodesTheFieldsItGot() {
        IDCardDetectResponse response = new IDCardDetectResponse();
        response.frontInfo = new IDCardDetectResponse.FrontInfo();
        // Only the name is set, and it is encrypted with encryptProxy. id_card and backInfo stay
        // unset to show how storeResponse treats fields it did not get.
        response.frontInfo.name = RimArmor.getInstance().encryptProxy("张三");
        response.storeResponse(RuntimeEnvironment.getApplication());
        assertEquals("张三", response.frontInfo.name);
        // An unset string field comes back as an empty string, while the absent backInfo object
        // stays null.
        assertEquals("", response.frontInfo.id_card);
        assertNull(response.backInfo);
    }

    @Test
    public void detectBeanIdFollowsTheSide() {
        IdCardDetectBean2 bean = (IdCardDetectBean2) factory.getBean(RuntimeEnvironment.getApplication(), IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT, "test");
        bean.setSide("back");
        assertEquals(IDCardDetectBeanFactory.BEAN_ID_DETECT_BACK, bean.getBeanId());
        // An unknown side such as "other" also selects the back id. Of the three values tried,
        // only "front" gives the front id.
        bean.setSide("other");
        assertEquals(IDCardDetectBeanFactory.BEAN_ID_DETECT_BACK, bean.getBeanId());
        bean.setSide("front");
        assertEquals(IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT, bean.getBeanId());
    }

    @Test
    public void editBeanLeavesOutEmptyContents() throws Exception {
        IDCardDetectEditBean bean = (IDCardDetectEditBean) factory.getBean(RuntimeEnvironment.getApplication(), IDCardDetectBeanFactory.BEAN_ID_DETECT_EDIT, "test");
        bean.setEditContent(new JSONObject().put("name", "张三"));
        // The empty front image is dropped from the params. Only edit_content and datetime are
        // sent, in that order.
        bean.setFrontImage("");
        List<String> names = new ArrayList<String>();
        for (RestNameValuePair pair : bean.generateRequestParam()) {
            names.add(pair.getName());
        }
        assertEquals(Arrays.asList("edit_content", "datetime"), names);
    }
}
