/*
 * Serializable account profile. It holds login name, password, id, name, mobile, address, picture,
 * business time, and the freight, freight_status and jfreight strings. Every field is a string
 * with a getter and a setter. Because the class is Serializable, the whole object, password
 * included, can be put in an Intent extra or written out as one value.
 */
package com.nortavo.pkuaidian.model;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String loginName;
    private String pwd;
    private String id;
    private String name;
    private String mobile;
    private String address;
    private String pic;
    private String business_time;
    private String freight;
    private String freight_status;
    private String jfreight;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getBusiness_time() {
        return business_time;
    }

    public void setBusiness_time(String business_time) {
        this.business_time = business_time;
    }

    public String getFreight() {
        return freight;
    }

    public void setFreight(String freight) {
        this.freight = freight;
    }

    public String getFreight_status() {
        return freight_status;
    }

    public void setFreight_status(String freight_status) {
        this.freight_status = freight_status;
    }

    public String getJfreight() {
        return jfreight;
    }

    public void setJfreight(String jfreight) {
        this.jfreight = jfreight;
    }
}
