/*
 * Gson fills this from a user-sync reply, which holds an error part plus the list of users under
 * Xenia_Users; the setters let code build one by hand.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Envelope for a user sync. Gson leaves ErrorResource or the list null when its key is missing,
 * so check both before use.
 */
public class UserSyncResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * An empty JSON array gives an empty list, while a missing key gives null.
     */
    @SerializedName("Xenia_Users")
    @Expose
    private List<UserResource> userResources;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public List<UserResource> getUserResources() {
        return userResources;
    }

    public void setUserResources(List<UserResource> userResources) {
        this.userResources = userResources;
    }

    @Override
    public String toString() {
        // Prints every user in the list through that user's own toString, so the text grows with
        // the list.
        return "UserSyncResponse{" +
                "errorResource=" + errorResource +
                ", userResources=" + userResources +
                '}';
    }
}
