/*
 * Checks that ImErrorCodeUtil.getErrorDesc maps a known code to its text and echoes an unknown
 * code after a fixed prefix.
 */
package com.xl.im.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ImErrorCodeUtilTest {

    @Test
    public void knownCodeGivesItsTextAndUnknownCodeIsEchoed() {
        assertEquals("请求超时", ImErrorCodeUtil.getErrorDesc("6012"));
        assertEquals("未知错误code:99999", ImErrorCodeUtil.getErrorDesc("99999"));
    }
}
