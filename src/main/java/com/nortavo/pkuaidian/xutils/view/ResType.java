/*
 * Enumerates the kinds of Android resource values, from drawables and colors through text arrays,
 * movies, XML and animations.
 */
package com.nortavo.pkuaidian.xutils.view;

public enum ResType {
    Drawable, ColorStateList, Color, Dimension, DimensionPixelOffset, DimensionPixelSize,
    Text, TextArray, String, StringArray, Integer, IntArray, Boolean, Movie, Xml, Animation
}
