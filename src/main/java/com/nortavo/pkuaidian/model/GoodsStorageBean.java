/*
 * Read-only holder for a picture, title and guige string.
 */
package com.nortavo.pkuaidian.model;

public class GoodsStorageBean {
    private String pic;
    private String title;
    private String guige;

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getGuige() {
        return guige;
    }
}
