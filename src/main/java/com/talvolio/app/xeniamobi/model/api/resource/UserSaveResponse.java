/*
 * Gson fills this from a save-user reply: the error part comes under ErrorResource and the saved
 * user under the singular Xenia_User key, unlike the list in a sync reply.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Reply to saving one user: the outcome and the user as the server stored it. Either is null when
 * its key is absent.
 */
public class UserSaveResponse implements Serializable {
    @SerializedName("ErrorResource")
    @Expose
    private ErrorResource errorResource;
    /**
     * Takes a single object, so a reply holding a list under this key would fail to parse.
     */
    @SerializedName("Xenia_User")
    @Expose
    private UserResource userResource;

    public ErrorResource getErrorResource() {
        return errorResource;
    }

    public void setErrorResource(ErrorResource errorResource) {
        this.errorResource = errorResource;
    }

    public UserResource getUserResource() {
        return userResource;
    }

    public void setUserResource(UserResource userResource) {
        this.userResource = userResource;
    }
}
