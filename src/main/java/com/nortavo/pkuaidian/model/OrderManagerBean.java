/*
 * Serializable goods item, which GoodsEditActivity reads from its "data" extra. It holds title,
 * guige, picture, sell and origin prices, sales, kucun, status, cate_fid and line_status as
 * strings. Only id and pic have setters.
 */
package com.nortavo.pkuaidian.model;

import java.io.Serializable;

public class OrderManagerBean implements Serializable {
    private String id;
    private String title;
    private String guige;
    private String pic;
    private String sell_price;
    private String origin_price;
    private String sales;
    private String kucun;
    private String status;
    private String cate_fid;
    private String line_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getGuige() {
        return guige;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getSell_price() {
        return sell_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public String getSales() {
        return sales;
    }

    public String getKucun() {
        return kucun;
    }

    public String getStatus() {
        return status;
    }

    public String getCate_fid() {
        return cate_fid;
    }

    /**
     * GoodsEditActivity treats "Y" as listed and any other value, null included, as not listed.
     */
    public String getLine_status() {
        return line_status;
    }
}
