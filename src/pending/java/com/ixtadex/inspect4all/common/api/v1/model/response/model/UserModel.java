package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import ra.b_2;

/**
 * User profile as received. The name field is independent of firstName and lastName and is not
 * built from them here.
 */
public class UserModel {
    @b_2("id")
    private String id;

    @b_2("firstname")
    private String firstName;

    @b_2("lastname")
    private String lastName;

    @b_2("name")
    private String name;

    @b_2("email")
    private String email;

    @b_2("mobile")
    private String mobile;

    /**
     * This can be null. Callers need to check it before reading the blob id.
     */
    @b_2("picture")
    private BlobModel picture;

    /**
     * Primitive boolean, so a missing value reads as false, which means no form rights.
     */
    @b_2("rightsForms")
    private boolean rightForms;

    @b_2("updated")
    private String userUpdated;

    @b_2("organization")
    private OrganizationModel organization;

    /**
     * This key uses snake_case, unlike the camelCase keys elsewhere. Renaming it to match them
     * would stop it from matching.
     */
    @b_2("last_login")
    private String lastLogin;

    @NonNull
    @Override
    public String toString() {
        return "UserModel{" +
                "id='" + id + '\'' +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", mobile='" + mobile + '\'' +
                ", picture=" + picture +
                ", rightForms=" + rightForms +
                ", userUpdated='" + userUpdated + '\'' +
                ", organization=" + organization +
                ", lastLogin='" + lastLogin + '\'' +
                '}';
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getId() {
        return id;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public OrganizationModel getOrganization() {
        return organization;
    }

    public BlobModel getPicture() {
        return picture;
    }

    public String getUserUpdated() {
        return userUpdated;
    }

    public boolean isRightForms() {
        return rightForms;
    }
}
