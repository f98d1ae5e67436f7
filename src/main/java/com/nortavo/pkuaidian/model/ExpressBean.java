/*
 * Parcel record holding id, name, numbers, phone, in and out times, and status, all as strings.
 * Only id and name have setters; the other fields can only be read.
 */
package com.nortavo.pkuaidian.model;

public class ExpressBean {
    private String id;
    private String name;
    private String numbers;
    private String phone;
    private String in_time;
    private String out_time;
    private String status;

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

    public String getNumbers() {
        return numbers;
    }

    public String getPhone() {
        return phone;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getStatus() {
        return status;
    }
}
