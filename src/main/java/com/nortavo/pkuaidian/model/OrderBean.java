/*
 * Order summary holding id, customer name, mobile, address, origin and distribution time, with
 * goods as a list of ImageBean pictures. id, name, mobile and address have setters; origin, time
 * and goods can only be read.
 */
package com.nortavo.pkuaidian.model;

import java.util.ArrayList;

public class OrderBean {
    private String id;
    private String name;
    private String mobile;
    private String address;
    private String origin;
    private String distribute_time;
    private ArrayList<ImageBean> goods;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDistribute_time() {
        return distribute_time;
    }

    public ArrayList<ImageBean> getGoods() {
        // Returns the held list itself, which is null when it was never set.
        return goods;
    }
}
