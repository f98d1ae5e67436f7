/*
 * Feedback entry with id, content, phone and creation time as strings; only id can be set from
 * code.
 */
package com.nortavo.pkuaidian.model;

public class FeedBackBean {
    private String id;
    private String content;
    private String phone;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public String getPhone() {
        return phone;
    }

    public String getCreate_time() {
        return create_time;
    }
}
