// Stand-in for the Baidu RIM base SDK's NoProguard: a marker for classes kept by name.
package com.baidu.fsg.base;

public interface NoProguard {
}
