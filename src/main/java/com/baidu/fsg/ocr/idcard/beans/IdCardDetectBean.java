/*
 * Request bean that uploads front and back card images to the upload/detection endpoint and parses
 * the reply into IDCardDetectResponse. Callers set both images and the source in one call and may
 * set check; generateRequestParam then emits five pairs in a fixed order: front_image, back_image,
 * img_source, datetime and check.
 */
package com.baidu.fsg.ocr.idcard.beans;

import android.content.Context;

import com.baidu.fsg.base.restnet.RestNameValuePair;
import com.baidu.fsg.base.restnet.beans.business.BaseBean;
import com.baidu.fsg.base.restnet.beans.business.core.DebugConfig;
import com.baidu.fsg.ocr.idcard.datamodel.IDCardDetectResponse;

import java.util.ArrayList;
import java.util.List;

public class IdCardDetectBean extends BaseBean {
    private String frontImage;
    private String backImage;
    /**
     * Source value sent when setImagesAndSource is never called.
     */
    private int imgSource = 1;

    /**
     * Sent as the check parameter; stays 0 unless setCheck changes it.
     */
    private int check = 0;

    public IdCardDetectBean(Context ctx) {
        super(ctx);
    }

    @Override
    public int getBeanId() {
        return IDCardDetectBeanFactory.BEAN_ID_TAKE_PHOTO_DETECT;
    }

    /**
     * @param frontImage 人像面
     * @param backImage  国徽面
     */
    public void setImagesAndSource(String frontImage, String backImage, int imgSource) {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.imgSource = imgSource;
    }

    @Override
    public List<RestNameValuePair> generateRequestParam() {
        List<RestNameValuePair> list = new ArrayList<RestNameValuePair>();

        // No emptiness test is made here, unlike the other detect beans, so both image pairs are
        // always added with whatever values were set.
        list.add(new RestNameValuePair("front_image", frontImage));
        list.add(new RestNameValuePair("back_image", backImage));
        // Ints become strings by concatenation, e.g. source 2 is sent as "2".
        list.add(new RestNameValuePair("img_source", imgSource + ""));
        long currentTime = System.currentTimeMillis();
        list.add(new RestNameValuePair("datetime", String.valueOf(currentTime)));
        list.add(new RestNameValuePair("check", check + ""));
        return list;
    }

    @Override
    public String getUrl() {
        return DebugConfig.getInstance(mContext).getRimHttpsHost()
                + "/risk/ocr/idcard/upload/detection";
    }

    @Override
    public Class<?> responseClass() {
        return IDCardDetectResponse.class;
    }

    public void setCheck(int check) {
        this.check = check;
    }
}
