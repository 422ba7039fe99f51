/*
 * Builds the request that sends recognized card content, user-edited content and the front image
 * to the infocheck endpoint. Callers fill the three optional fields through the setters before
 * generateRequestParam runs. The two JSON objects are serialized and passed through
 * RimArmor.encryptProxy, while the image string is sent as given, and a millisecond timestamp is
 * always added. The reply is taken as a plain String, and nonce and client-sign checks are
 * requested.
 */
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.base.armor.RimArmor;
import com.baidu.fsg.base.restnet.RestNameValuePair;
import com.baidu.fsg.base.restnet.beans.business.BaseBean;
import com.baidu.fsg.base.restnet.beans.business.core.DebugConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class IDCardDetectEditBean extends BaseBean {
    private JSONObject ocrContent;
    private JSONObject editContent;
    private String frontImage;

    IDCardDetectEditBean(Context context) {
        super(context);
    }

    @Override
    public boolean needNonce() {
        return true;
    }

    public void setOcrContent(JSONObject ocrContent) {
        this.ocrContent = ocrContent;
    }

    public void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public void setEditContent(JSONObject editContent) {
        this.editContent = editContent;
    }

    @Override
    public int getBeanId() {
        return IDCardDetectBeanFactory.BEAN_ID_DETECT_EDIT;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> list = new ArrayList<RestNameValuePair>();
        RimArmor armor = RimArmor.getInstance();

        // Each optional part is skipped when it is null or serializes to empty, so a bean with
        // nothing set still sends the datetime pair alone.
        if (ocrContent != null) {
            String str = ocrContent.toString();
            if (!TextUtils.isEmpty(str)) {
                String encryptStr = armor.encryptProxy(str);
                list.add(new RestNameValuePair("ocr_content", encryptStr));
            }
        }

        if (editContent != null) {
            String str = editContent.toString();
            if (!TextUtils.isEmpty(str)) {
                String encryptStr = armor.encryptProxy(str);
                list.add(new RestNameValuePair("edit_content", encryptStr));
            }
        }

        // Unlike the two JSON parts, front_image is added without going through encryptProxy.
        if (!TextUtils.isEmpty(frontImage)) {
            list.add(new RestNameValuePair("front_image", frontImage));
        }

        // The timestamp is read when the parameters are built, not when the setters ran, so each
        // rebuild carries a fresh value.
        long currentTime = System.currentTimeMillis();
        list.add(new RestNameValuePair("datetime", String.valueOf(currentTime)));

        return list;
    }

    @Override
    public String getEncode() {
        return "UTF-8";
    }

    @Override
    public int getHttpMethod() {
        return 1;
    }

    @Override
    public String getUrl() {
        // The host comes from DebugConfig for this bean's context, so the full URL follows that
        // configuration.
        return DebugConfig.getInstance(mContext).getRimHttpsHost()
                + "/risk/ocr/idcard/infocheck";
    }

    @Override
    public Class<?> responseClass() {
        // With String as the response class, the body is not mapped onto a response model here.
        return String.class;
    }

    @Override
    public boolean needCheckClientSign() {
        return true;
    }
}
