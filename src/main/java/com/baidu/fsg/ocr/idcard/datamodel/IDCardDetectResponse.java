/*
 * Model of the detection reply with one nested object per card side. The fields arrive encrypted
 * and are decrypted in place when storeResponse is called. Each non-empty text field of frontInfo
 * and backInfo is replaced by the result of RimArmor.localDecryptProxy, while empty fields and
 * absent sides are left alone. The image fields of both sides are never passed to decryption, and
 * checkResponseValidity accepts every reply.
 */
package com.baidu.fsg.ocr.idcard.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.base.armor.RimArmor;
import com.baidu.fsg.base.restnet.beans.IBeanResponse;

import java.io.Serializable;

public class IDCardDetectResponse implements IBeanResponse, Serializable {
    /**
     * When null, the decryption step skips the whole front side; backInfo is handled the same way.
     */
    public FrontInfo frontInfo;
    public BackInfo backInfo;

    public static class FrontInfo implements Serializable {
        /**
         * Empty defaults, which the decryption step treats as having nothing to decrypt.
         */
        public String name = "";
        public String sex = "";
        public String nation = "";
        public String birth = "";
        public String address = "";
        public String id_card = "";
        public String image = "";
        public String risk_type = "";
    }

    public static class BackInfo implements Serializable {
        public String sign_org = "";
        public String signdate = "";
        public String expdate = "";
        public String image = "";
        public String risk_type = "";
    }

    @Override
    public boolean checkResponseValidity() {
        return true;
    }

    @Override
    public void storeResponse(Context ctx) {
        // Fields are overwritten in place, so a second call would pass the already decrypted
        // values back into localDecryptProxy.
        decryptResponseIfPossible();
    }

    private void decryptResponseIfPossible() {
        RimArmor armor = RimArmor.getInstance();

        // The image field is the only front-side field left as received.
        if (this.frontInfo != null) {
            if (!TextUtils.isEmpty(frontInfo.name)) {
                frontInfo.name = armor.localDecryptProxy(frontInfo.name);
            }

            if (!TextUtils.isEmpty(frontInfo.sex)) {
                frontInfo.sex = armor.localDecryptProxy(frontInfo.sex);
            }

            if (!TextUtils.isEmpty(frontInfo.nation)) {
                frontInfo.nation = armor.localDecryptProxy(frontInfo.nation);
            }

            if (!TextUtils.isEmpty(frontInfo.birth)) {
                frontInfo.birth = armor.localDecryptProxy(frontInfo.birth);
            }

            if (!TextUtils.isEmpty(frontInfo.address)) {
                frontInfo.address = armor.localDecryptProxy(frontInfo.address);
            }

            if (!TextUtils.isEmpty(frontInfo.id_card)) {
                frontInfo.id_card = armor.localDecryptProxy(frontInfo.id_card);
            }

            if (!TextUtils.isEmpty(frontInfo.risk_type)) {
                frontInfo.risk_type = armor.localDecryptProxy(frontInfo.risk_type);
            }
        }

        // Same per-field rule as the front side; image is again left untouched.
        if (this.backInfo != null) {
            if (!TextUtils.isEmpty(backInfo.sign_org)) {
                backInfo.sign_org = armor.localDecryptProxy(backInfo.sign_org);
            }
            if (!TextUtils.isEmpty(backInfo.signdate)) {
                backInfo.signdate = armor.localDecryptProxy(backInfo.signdate);
            }
            if (!TextUtils.isEmpty(backInfo.expdate)) {
                backInfo.expdate = armor.localDecryptProxy(backInfo.expdate);
            }
            if (!TextUtils.isEmpty(backInfo.risk_type)) {
                backInfo.risk_type = armor.localDecryptProxy(backInfo.risk_type);
            }
        }
    }

}
