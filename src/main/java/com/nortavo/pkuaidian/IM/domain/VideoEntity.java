/*
 * Plain mutable holder for one video's id, duration, file path, title and size.
 */
package com.nortavo.pkuaidian.IM.domain;

public class VideoEntity {
    public int ID;
    public int duration;
    public String filePath;
    public String title;
    public int size;
}
