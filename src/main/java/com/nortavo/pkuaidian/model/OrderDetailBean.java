/*
 * Full order record: order number, creation and distribution times, address, remark, reason,
 * origin, freight, name, mobile, ease_mob_id, and goods as GoodsBean items. Every value except the
 * goods list is a string. Only id, address, freight and name have setters; the rest can only be
 * read.
 */
package com.nortavo.pkuaidian.model;

import java.util.ArrayList;

public class OrderDetailBean {
    private String id;
    private String order_no;
    private String create_time;
    private String distribute_time;
    private String address;
    private String remark;
    private String reason;
    private String origin;
    private String freight;
    private String name;
    private String mobile;
    private String ease_mob_id;
    private ArrayList<GoodsBean> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getDistribute_time() {
        return distribute_time;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getRemark() {
        return remark;
    }

    public String getReason() {
        return reason;
    }

    public String getOrigin() {
        return origin;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEase_mob_id() {
        return ease_mob_id;
    }

    public ArrayList<GoodsBean> getGoods() {
        // Returns the held list itself, which is null when it was never set.
        return goods;
    }
}
