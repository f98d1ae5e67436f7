/*
 * Common response envelope read from server JSON; GoodsEditActivity treats code "0" as success and
 * shows msg to the user.
 */
package com.nortavo.pkuaidian.model;

/**
 * 接口返回的统一结构：{"code":"0","msg":"...","data":...,"hasnext":"0"|"1"}
 */
public class BaseModel<T> {
    private String code;
    private String msg;
    private T data;
    private String hasnext;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getHasnext() {
        return hasnext;
    }
}
