/*
 * Pair of a value and a parent id whose equals and hashCode both use both fields, so equal pairs
 * match as keys in hash collections.
 */
package com.nortavo.pkuaidian.xutils.view;

public class ViewInjectInfo {
    public Object value;
    public int parentId;

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ViewInjectInfo))
            return false;

        ViewInjectInfo that = (ViewInjectInfo) o;

        if (parentId != that.parentId)
            return false;
        if (value == null) {
            if (that.value != null)
                return false;
        }
        else if (!value.equals(that.value))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = value == null ? 0 : value.hashCode();
        // For example, a value hash of 5 and parentId 2 give 31*5+2 = 157, and a null value counts
        // as 0.
        return 31 * result + parentId;
    }

}
