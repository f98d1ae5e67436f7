/*
 * Display entry with a name and a text color int, plus an index that can be set but has no getter.
 */
package com.nortavo.pkuaidian.model;

public class OrderType {
    private String name;
    private int txtColor;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
