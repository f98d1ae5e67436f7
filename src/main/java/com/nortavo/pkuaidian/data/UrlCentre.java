/*
 * Gathers the server endpoints the app calls, each built by appending a controller and action path
 * to one base address, plus a key string for XXTEA encryption. The endpoints fall into goods,
 * express, user, order and finance groups. Changing BASE_URL moves every endpoint at once, since
 * all the others are derived from it.
 */
package com.nortavo.pkuaidian.data;

public class UrlCentre {
    /** 加密码 */
    public static final String XXTEASECRET = "YOUR_XXTEA_SECRET";
    /**
     * Every endpoint below is a compile-time constant concatenated from this value, so classes
     * compiled against them hold the combined strings and must be recompiled when it changes.
     */
    public static final String BASE_URL = "https://api.shop.example/MerchantApi";

    public static final String ADD_COMMON_GOODS = BASE_URL + "/Goods/addCommonGoods";
    public static final String ADD_GOODS = BASE_URL + "/Goods/addGoods";
    public static final String EXPRESS_ADD = BASE_URL + "/Express/addExpress";
    public static final String EXPRESS_CONFIRM = BASE_URL + "/Express/confirm";
    public static final String EXPRESS_DEL = BASE_URL + "/Express/delete";
    /**
     * Endpoints ending in ? expect the caller to append the query string directly, e.g.
     * EXPRESS_LIST + "a=1".
     */
    public static final String EXPRESS_LIST = BASE_URL + "/Express/index?";
    public static final String GET_COMMON_GOODS = BASE_URL + "/Goods/getCommonGoods?";
    public static final String GET_EXPRESS_ID = BASE_URL + "/Express/GetExpress?";
    public static final String GET_FEEDBACK = BASE_URL + "/User/Getfeedback?";
    public static final String GET_GOODS = BASE_URL + "/Goods/getGoods?";
    public static final String GET_GOODSCATEGORY = BASE_URL + "/Goods/getGoodsCategory?";
    public static final String GET_NOTICE = BASE_URL + "/User/notice?";
    public static final String GET_USERINFO = BASE_URL + "/User/GetUserInfo";
    public static final String GET_SHOP_STATUS = BASE_URL + "/User/GetBusiness";
    public static final String GOODS_DEL = BASE_URL + "/Goods/deleteGoods";
    public static final String GOODS_TOP = BASE_URL + "/Goods/updateSort";
    public static final String LOGIN = BASE_URL + "/Public/login";
    public static final String ORDER_DETAIL = BASE_URL + "/Order/GetOrders";
    public static final String ORDER_LIST = BASE_URL + "/Order/index?";
    public static final String ORDER_REFUSE = BASE_URL + "/Order/updateOrderrefuse";
    public static final String ORDER_UPDATE = BASE_URL + "/Order/updateOrderStatus";
    public static final String QX_ORIGIN = BASE_URL + "/Goods/qxorigin";
    /**
     * Same path as GET_COMMON_GOODS but without the trailing ?, so the caller supplies any
     * separator itself.
     */
    public static final String STORAGE_SEARCH = BASE_URL + "/Goods/getCommonGoods";
    public static final String UPDATE_GOODS = BASE_URL + "/Goods/updateGoods";
    public static final String UPDATE_LINE = BASE_URL + "/Goods/updateline";
    public static final String UPDATE_ORIGIN = BASE_URL + "/Goods/updateorigin";  
    public static final String UPDATE_USERINFO = BASE_URL + "/User/updateUserInfo";
    public static final String CASH_RECORD = BASE_URL + "/Finance/Cashrecord?";
    public static final String FINANCE_INDEX = BASE_URL + "/Finance/index";
    public static final String WITHDRAW = BASE_URL + "/Finance/Withdraw";  
    
}
