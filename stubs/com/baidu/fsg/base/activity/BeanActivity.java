// Stand-in for the Baidu RIM base SDK's BeanActivity: an Activity that takes bean answers and
// shows a plain loading dialog for the id that RimGlobalUtils.safeShowDialog asks for.
package com.baidu.fsg.base.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.fsg.base.restnet.beans.IBeanResponseCallback;

public abstract class BeanActivity extends Activity implements IBeanResponseCallback {

    @Override
    public void handleResponse(int beanId, Object response, String body) {
    }

    /** The sign is what the server sent as one; subclasses that don't need it get the three-argument form. */
    public void handleResponse(int beanId, Object response, String body, String sign) {
        handleResponse(beanId, response, body);
    }

    @Override
    public void handleFailure(int beanId, int errType, String errMsg) {
        if (!TextUtils.isEmpty(errMsg)) {
            Toast.makeText(this, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    public void finishWithoutAnim() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }
}
