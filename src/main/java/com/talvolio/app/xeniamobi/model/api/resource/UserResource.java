/*
 * Carries one user record between the app's domain model and JSON, with each field bound to a
 * fixed key such as User_UiD through Gson annotations. An instance is either created empty and
 * filled by parsing or by setters, or built from a domain User, whose values the second
 * constructor copies across one by one. The getters and setters only read and write the fields and
 * do no checks, so any field may be null.
 */
package com.talvolio.app.xeniamobi.model.api.resource;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.talvolio.app.xeniamobi.model.domain.User;

import java.io.Serializable;

public class UserResource implements Serializable {

    @Expose
    @SerializedName("User_UiD")
    private String userUiD;
    @Expose
    @SerializedName("User_Name")
    private String userName;
    @Expose
    @SerializedName("User_Email")
    private String userEmail;
    @Expose
    @SerializedName("User_Contact")
    private String userContact;
    @Expose
    @SerializedName("User_UserName")
    private String userUserName;
    @Expose
    @SerializedName("User_Password")
    private String userPassword;
    @Expose
    @SerializedName("User_Role")
    private String userRole;
    /**
     * This is a boxed Boolean, so a User_Active key missing from the JSON stays null instead of
     * becoming false. Any code that unboxes it must handle null first.
     */
    @Expose
    @SerializedName("User_Active")
    private Boolean userActive;
    /**
     * The created and modified values are kept as plain strings, and nothing here parses them or
     * checks their format.
     */
    @Expose
    @SerializedName("User_CreatedOn")
    private String userCreatedOn;
    @Expose
    @SerializedName("User_CreatedBy")
    private String userCreatedBy;
    @Expose
    @SerializedName("User_ModifiedOn")
    private String userModifiedOn;
    @Expose
    @SerializedName("User_ModifiedBy")
    private String userModifiedBy;
    @Expose
    @SerializedName("User_CompanyUid")
    private String userCompanyUid;

    public String getUserUiD() {
        return userUiD;
    }

    public void setUserUiD(String userUiD) {
        this.userUiD = userUiD;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserContact() {
        return userContact;
    }

    public void setUserContact(String userContact) {
        this.userContact = userContact;
    }

    public String getUserUserName() {
        return userUserName;
    }

    public void setUserUserName(String userUserName) {
        this.userUserName = userUserName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public Boolean getUserActive() {
        return userActive;
    }

    public void setUserActive(Boolean userActive) {
        this.userActive = userActive;
    }

    public String getUserCreatedOn() {
        return userCreatedOn;
    }

    public void setUserCreatedOn(String userCreatedOn) {
        this.userCreatedOn = userCreatedOn;
    }

    public String getUserCreatedBy() {
        return userCreatedBy;
    }

    public void setUserCreatedBy(String userCreatedBy) {
        this.userCreatedBy = userCreatedBy;
    }

    public String getUserModifiedOn() {
        return userModifiedOn;
    }

    public void setUserModifiedOn(String userModifiedOn) {
        this.userModifiedOn = userModifiedOn;
    }

    public String getUserModifiedBy() {
        return userModifiedBy;
    }

    public void setUserModifiedBy(String userModifiedBy) {
        this.userModifiedBy = userModifiedBy;
    }

    public String getUserCompanyUid() {
        return userCompanyUid;
    }

    public void setUserCompanyUid(String userCompanyUid) {
        this.userCompanyUid = userCompanyUid;
    }

    @Override
    public String toString() {
        // Lists every field, putting string values in single quotes and the Boolean without
        // quotes. A null field prints as the word null.
        return "UserResource{" +
                "userUiD='" + userUiD + '\'' +
                ", userName='" + userName + '\'' +
                ", userEmail='" + userEmail + '\'' +
                ", userContact='" + userContact + '\'' +
                ", userUserName='" + userUserName + '\'' +
                ", userPassword='" + userPassword + '\'' +
                ", userRole='" + userRole + '\'' +
                ", userActive=" + userActive +
                ", userCreatedOn='" + userCreatedOn + '\'' +
                ", userCreatedBy='" + userCreatedBy + '\'' +
                ", userModifiedOn='" + userModifiedOn + '\'' +
                ", userModifiedBy='" + userModifiedBy + '\'' +
                ", userCompanyUid='" + userCompanyUid + '\'' +
                '}';
    }

    /**
     * Used by callers that fill the fields through setters. Gson also uses a no-argument
     * constructor when one exists.
     */
    public UserResource() {
    }

    /**
     * Copies all thirteen values from the domain user one to one, with no conversion, so null
     * fields come across as null. The getter names differ from the field names in places: getUid
     * fills userUiD and getUsername fills userUserName. A null user throws NullPointerException at
     * the first getter call.
     */
    public UserResource(User user) {
        userUiD = user.getUid();
        userName = user.getName();
        userEmail = user.getEmail();
        userContact = user.getContact();
        userUserName = user.getUsername();
        userPassword = user.getPassword();
        userRole = user.getRole();
        userActive = user.getActive();
        userCreatedOn = user.getCreatedOn();
        userCreatedBy = user.getCreatedBy();
        userModifiedOn = user.getModifiedOn();
        userModifiedBy = user.getModifiedBy();
        userCompanyUid = user.getCompanyUid();
    }
}
