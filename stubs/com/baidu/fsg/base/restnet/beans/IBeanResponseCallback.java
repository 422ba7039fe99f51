// Stand-in for the Baidu RIM base SDK's bean callback: what a request answers through.
package com.baidu.fsg.base.restnet.beans;

public interface IBeanResponseCallback {
    void handleResponse(int beanId, Object response, String body);

    void handleFailure(int beanId, int errType, String errMsg);
}
