/*
 * Holder for one picture string; OrderBean lists its goods as these.
 */
package com.nortavo.pkuaidian.model;

public class ImageBean {
    private String pic;

    public String getPic() {
        return pic;
    }
}
