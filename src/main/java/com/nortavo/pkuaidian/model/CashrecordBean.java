/*
 * Cash record holder with id, origin, status and creation time as strings; only id can be set from
 * code.
 */
package com.nortavo.pkuaidian.model;

public class CashrecordBean {
    private String id;
    private String origin;
    private String status;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrigin() {
        return origin;
    }

    public String getStatus() {
        return status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
