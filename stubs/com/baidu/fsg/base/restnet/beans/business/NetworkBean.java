// Stand-in for the Baidu RIM base SDK's NetworkBean: the type bean factories hand out.
package com.baidu.fsg.base.restnet.beans.business;

public abstract class NetworkBean {
}
