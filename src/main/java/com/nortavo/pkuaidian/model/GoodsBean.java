/*
 * Read-only goods line with picture, goods_name, guige, num and sell_price as strings;
 * OrderDetailBean holds a list of these.
 */
package com.nortavo.pkuaidian.model;

public class GoodsBean {
    private String pic;
    private String goods_name;
    private String guige;
    private String num;
    private String sell_price;

    public String getPic() {
        return pic;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGuige() {
        return guige;
    }

    public String getNum() {
        return num;
    }

    public String getSell_price() {
        return sell_price;
    }
}
