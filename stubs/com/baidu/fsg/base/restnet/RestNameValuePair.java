// Stand-in for the Baidu RIM base SDK's RestNameValuePair: one request parameter.
package com.baidu.fsg.base.restnet;

public class RestNameValuePair {
    private final String name;
    private final String value;

    public RestNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
