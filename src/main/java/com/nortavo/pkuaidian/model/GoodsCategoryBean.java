/*
 * Serializable top-level goods category with id, name and a list of subcategories.
 * GoodsEditActivity reads a stored list of these to fill its two category spinners.
 */
package com.nortavo.pkuaidian.model;

import java.util.ArrayList;
import java.io.Serializable;

public class GoodsCategoryBean implements Serializable {
    private String id;
    private String name;
    private ArrayList<GoodsCategorySubBean> list;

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

    public ArrayList<GoodsCategorySubBean> getList() {
        // May be null; GoodsEditActivity then shows an empty subcategory spinner.
        return list;
    }

    public void setList(ArrayList<GoodsCategorySubBean> list) {
        this.list = list;
    }
}
