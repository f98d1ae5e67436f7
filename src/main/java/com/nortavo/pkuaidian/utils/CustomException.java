/*
 * Checked exception that carries only a detail message.
 */
package com.nortavo.pkuaidian.utils;

/**
 * 自定义异常,用来返回错误信息
 */
public class CustomException extends Exception{
    public CustomException(String detailMessage) {
        super(detailMessage);
    }
}
