/*
 * An empty package-private class with no declared fields, methods or constructors.
 */
package com.baidu.fsg.ocr.idcard;

class EmptyHolder {
}
