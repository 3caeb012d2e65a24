package com.zaltetec.zhiqianapp.util;

/**
 * Holds no fields or methods; the class body is empty.
 */
public class URIDecodeUtil {}
