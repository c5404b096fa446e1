/*
 * Immutable category entry: the numeric id used as the list row id, a display name and an image
 * file name.
 */
package com.as.myjewishitaly.model;

public class ProductCategory {
    private final long id;
    private final String name, image;

    public ProductCategory(long id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    public long getId() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }
}
