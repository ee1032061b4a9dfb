/*
 * Serializable record of one image upload kept in shared preferences. It holds the local file
 * path, the object it belongs to, the UUID that keys the record, and its state, which starts as
 * PENDING.
 */
package com.zalbelio.datacollectionapp.util;

import java.io.Serializable;
import java.util.UUID;

public class ResendImage implements Serializable {
    private String imagePath;
    private long objectID;
    private UUID id;
    ResendImageType resendImageType;

    public ResendImage(String imagePath, long objectID, UUID id) {
        this.imagePath = imagePath;
        this.objectID = objectID;
        this.id = id;
        resendImageType = ResendImageType.PENDING;
    }

    public String getImagePath() {
        return imagePath;
    }

    public UUID getId() {
        return id;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public long getObjectID() {
        return objectID;
    }

    /**
     * The parameter is an int while the field is a long, so ids above Integer.MAX_VALUE can only
     * be set through the constructor.
     */
    public void setObjectID(int objectID) {
        this.objectID = objectID;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public enum ResendImageType {
        PENDING,
        FAILED
    }

    public ResendImageType getResendImageType() {
        return resendImageType;
    }

    public void setResendImageType(ResendImageType resendImageType) {
        this.resendImageType = resendImageType;
    }
}
