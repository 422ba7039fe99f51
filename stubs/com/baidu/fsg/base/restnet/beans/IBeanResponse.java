// Stand-in for the Baidu RIM base SDK's parsed-response interface.
package com.baidu.fsg.base.restnet.beans;

import android.content.Context;

public interface IBeanResponse {
    boolean checkResponseValidity();

    void storeResponse(Context context);
}
