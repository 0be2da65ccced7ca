/*
 * Holds one MediaStore image row: file path, display name and date added.
 */
package me.nereo.multi_image_selector.model;

/**
 * 设备上的一张图片
 */
public class Image {
    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
