/*
 * Holds one image as either a local file or a URL, with an optional server id. The type guards
 * which accessor pair may be used, so reading or writing the other variant throws
 * IllegalStateException.
 */
package com.zalbelio.datacollectionapp.ui.pojo;

import java.io.File;
import java.io.Serializable;

public class NaprImage implements Serializable {

    private File image;
    private String url;
    private NaprImageType type;
    private Long imageId;

    public NaprImage(NaprImageType type) {
        this.type = type;
    }

    /**
     * Only the URL type throws here, so both FILE and NONE may read and write the file; the URL
     * accessors behave the same way for NONE.
     */
    public File getImage() {
        if (type == NaprImageType.URL)
            throw new IllegalStateException("TYPE IS URL");
        return image;
    }

    public void setImage(File image) {
        if (type == NaprImageType.URL)
            throw new IllegalStateException("TYPE IS URL");
        this.image = image;
    }

    public String getUrl() {
        if (type == NaprImageType.FILE)
            throw new IllegalStateException("TYPE IS FILE");
        return url;
    }

    public void setUrl(String url) {
        if (type == NaprImageType.FILE)
            throw new IllegalStateException("TYPE IS FILE");
        this.url = url;
    }

    public NaprImageType getType() {
        return type;
    }

    /**
     * Changing the type after data was set keeps the old field. For example, switching from FILE
     * to URL makes getImage throw, while getUrl returns null until a URL is set.
     */
    public void setType(NaprImageType type) {
        this.type = type;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Long getImageId() {
        return imageId;
    }

    public enum NaprImageType {
        FILE,
        URL,
        NONE
    }

}
