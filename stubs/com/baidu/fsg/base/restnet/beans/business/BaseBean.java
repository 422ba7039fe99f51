// Stand-in for the Baidu RIM base SDK's BaseBean: sends its request over HTTP off the main thread
// and answers its callback on the main thread.
package com.baidu.fsg.base.restnet.beans.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.fsg.base.activity.BeanActivity;
import com.baidu.fsg.base.restnet.RestNameValuePair;
import com.baidu.fsg.base.restnet.beans.IBeanResponse;
import com.baidu.fsg.base.restnet.beans.IBeanResponseCallback;
import com.baidu.fsg.base.utils.JsonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.List;

public abstract class BaseBean extends NetworkBean {
    protected Context mContext;
    private IBeanResponseCallback callback;
    private String spParameter;

    public BaseBean(Context context) {
        mContext = context;
    }

    public boolean needNonce() {
        return false;
    }

    public String getEncode() {
        return "UTF-8";
    }

    /** 1 is POST, anything else GET. */
    public int getHttpMethod() {
        return 1;
    }

    public boolean needCheckClientSign() {
        return false;
    }

    public abstract int getBeanId();

    public abstract List<RestNameValuePair> generateRequestParam();

    public abstract String getUrl();

    public abstract Class<?> responseClass();

    public void setResponseCallback(IBeanResponseCallback callback) {
        this.callback = callback;
    }

    public void setSpParameter(String spParameter) {
        this.spParameter = spParameter;
    }

    public void execBean() {
        final IBeanResponseCallback target = callback;
        final int beanId = getBeanId();
        final String url = getUrl();
        final boolean post = getHttpMethod() == 1;
        final Charset charset = Charset.forName(getEncode());
        final String form = buildForm(charset);
        final Class<?> type = responseClass();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                String sign;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(post ? url : url + "?" + form).openConnection();
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(30000);
                    if (post) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset.name());
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes(charset));
                        out.close();
                    }
                    int status = conn.getResponseCode();
                    if (status >= 400) {
                        conn.disconnect();
                        answer(main, target, beanId, -3, "HTTP " + status, null, null, null);
                        return;
                    }
                    InputStream in = conn.getInputStream();
                    body = new String(in.readAllBytes(), charset);
                    in.close();
                    sign = conn.getHeaderField("sign");
                } catch (IOException e) {
                    answer(main, target, beanId, -2, e.toString(), null, null, null);
                    return;
                }
                Object response;
                try {
                    response = type == String.class ? body : JsonUtils.fromJson(body, type);
                    if (response instanceof IBeanResponse) {
                        IBeanResponse beanResponse = (IBeanResponse) response;
                        if (!beanResponse.checkResponseValidity()) {
                            throw new IllegalStateException("invalid response");
                        }
                        beanResponse.storeResponse(mContext);
                    }
                } catch (Exception e) {
                    answer(main, target, beanId, -4, e.toString(), null, null, null);
                    return;
                }
                answer(main, target, beanId, 0, null, response, body, sign);
            }
        }).start();
    }

    private String buildForm(Charset charset) {
        StringBuilder form = new StringBuilder();
        List<RestNameValuePair> params = generateRequestParam();
        for (RestNameValuePair pair : params) {
            appendParam(form, pair.getName(), pair.getValue(), charset);
        }
        if (spParameter != null) {
            appendParam(form, "sp_params", spParameter, charset);
        }
        return form.toString();
    }

    private static void appendParam(StringBuilder form, String name, String value, Charset charset) {
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, charset)).append('=');
        form.append(value == null ? "" : URLEncoder.encode(value, charset));
    }

    /** errType 0 means success; the answer goes to the main thread. */
    private static void answer(Handler main, final IBeanResponseCallback target, final int beanId, final int errType,
                               final String message, final Object response, final String body, final String sign) {
        if (target == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (errType != 0) {
                    target.handleFailure(beanId, errType, message);
                } else if (target instanceof BeanActivity) {
                    ((BeanActivity) target).handleResponse(beanId, response, body, sign);
                } else {
                    target.handleResponse(beanId, response, body);
                }
            }
        });
    }
}
