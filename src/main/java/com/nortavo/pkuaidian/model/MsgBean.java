/*
 * Serializable message with id, title, content and creation time, plus a read flag. The flag is
 * false by default and changes only through setIsRead.
 */
package com.nortavo.pkuaidian.model;

import java.io.Serializable;

public class MsgBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String create_time;
    private boolean read;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean isRead() {
        return read;
    }

    public void setIsRead(boolean read) {
        this.read = read;
    }
}
