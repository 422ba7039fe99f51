/*
 * Model of an edit-comparison reply carrying a score and a match flag as strings;
 * checkResponseValidity accepts every reply and storeResponse leaves the fields as received.
 */
package com.baidu.fsg.ocr.idcard.datamodel;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.fsg.base.armor.RimArmor;
import com.baidu.fsg.base.restnet.beans.IBeanResponse;

import java.io.Serializable;

public class IDCardEditCmpResponse implements IBeanResponse, Serializable {
    public String score = "";
    public String is_match = "";

    @Override
    public boolean checkResponseValidity() {
        return true;
    }

    @Override
    public void storeResponse(Context ctx) {
    }

    /**
     * Replaces each non-empty field with its RimArmor local decryption and keeps empty fields as
     * they are.
     */
    private void decryptResponseIfPossible() {
        RimArmor armor = RimArmor.getInstance();

        if (!TextUtils.isEmpty(this.score)) {
            this.score = armor.localDecryptProxy(this.score);
        }

        if (!TextUtils.isEmpty(this.is_match)) {
            this.is_match = armor.localDecryptProxy(this.is_match);
        }
    }
}
