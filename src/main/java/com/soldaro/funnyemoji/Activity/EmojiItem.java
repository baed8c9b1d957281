/*
 * Plain holder for one grid entry: a drawable id, a display title, an optional description and the
 * drawable name; the fields are public and the getters return them unchanged.
 */
package com.soldaro.funnyemoji.Activity;

public class EmojiItem {
    public Integer imageId;
    public String title;
    public String description;
    public String resName;



    public EmojiItem() {
    }

    /**
     * This form leaves description null.
     */
    public EmojiItem(Integer imageId, String title, String resName ) {
        this.imageId = imageId;
        this.title = title;
        this.resName= resName;
    }
    public EmojiItem(Integer imageId, String title,String description, String resName ) {
        this.imageId = imageId;
        this.title = title;
        this.description = description;
        this.resName= resName;
    }

    public String getResName() {
        return resName;
    }

    public Integer getImageId() {
        return imageId;
    }
    public String getTitle() {
        return title;
    }
    public String getDescription() {
        return description;
    }

}
