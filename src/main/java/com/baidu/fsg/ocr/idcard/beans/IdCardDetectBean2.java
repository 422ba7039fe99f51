/*
 * Request bean for one-side detection from one or more images; it posts to the detection endpoint
 * and parses the reply into IDCardDetectResponse. setSide records the side text and also switches
 * the id that getBeanId reports between front and back. generateRequestParam adds the side,
 * numbered images and source when present, then always adds datetime and check.
 */
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.base.restnet.RestNameValuePair;
import com.baidu.fsg.base.restnet.beans.business.BaseBean;
import com.baidu.fsg.base.restnet.beans.business.core.DebugConfig;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import java.util.ArrayList;
import java.util.List;

public class IdCardDetectBean2 extends BaseBean {
    /**
     * Stays front until setSide receives "back"; any side other than "front" or "back" keeps the
     * previous id while still being sent as id_card_side.
     */
    private int beanId = IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT;

    private String side = "";

    private String images[];

    private String imgSource = "";

    private int check = 0;

    IdCardDetectBean2(Context context) {
        super(context);
    }

    public void setSide(String side) {
        this.side = side;

        // The constant is the receiver of equals, so a null side matches neither branch and leaves
        // beanId unchanged.
        if ("front".equals(side)) {
            beanId = IDCardDetectBeanFactory.BEAN_ID_DETECT_FRONT;
        } else if ("back".equals(side)) {
            beanId = IDCardDetectBeanFactory.BEAN_ID_DETECT_BACK;
        }
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setImgSource(String imgSource) {
        this.imgSource = imgSource;
    }

    @Override
    public int getBeanId() {
        return beanId;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> list = new ArrayList<RestNameValuePair>();

        if (!TextUtils.isEmpty(side)) {
            list.add(new RestNameValuePair("id_card_side", side));
        }

        if (images != null) {
            // Images are keyed by position: an array of two yields image0 and image1, in array
            // order.
            for (int i = 0; i < images.length; i++) {
                list.add(new RestNameValuePair("image" + i, images[i].toString()));
            }
        }

        // img_source defaults to "", so it is left out unless setImgSource supplied a non-empty
        // value.
        if (!TextUtils.isEmpty(imgSource)) {
            list.add(new RestNameValuePair("img_source", imgSource));
        }

        long currentTime = System.currentTimeMillis();
        list.add(new RestNameValuePair("datetime", String.valueOf(currentTime)));
        list.add(new RestNameValuePair("check", check + ""));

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
        return DebugConfig.getInstance(mContext).getRimHttpsHost()
                + "/risk/ocr/idcard/detection";
    }

    @Override
    public Class<?> responseClass() {
        return IDCardDetectResponse.class;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
