/*
 * Describes the logged-in user as filled by Gson: names, contact details, a picture blob, a
 * forms-rights flag, an update stamp, a last-login string, and a nested OrganizationModel.
 * LoginModel carries one of these, and the organization within it holds the rights flags and
 * settings.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class UserModel {
    @SerializedName("id")
    private String id;

    /**
     * The JSON uses "firstname" and "lastname" in lower case, while the fields use camel case.
     */
    @SerializedName("firstname")
    private String firstName;

    @SerializedName("lastname")
    private String lastName;

    /**
     * The name is sent separately from first and last name; nothing here builds it from those two.
     */
    @SerializedName("name")
    private String name;

    @SerializedName("email")
    private String email;

    @SerializedName("mobile")
    private String mobile;

    @SerializedName("picture")
    private BlobModel picture;

    /**
     * The key "rightsForms" maps to rightForms. As a primitive boolean, it is false when the key
     * is absent.
     */
    @SerializedName("rightsForms")
    private boolean rightForms;

    /**
     * "updated" is stored as userUpdated.
     */
    @SerializedName("updated")
    private String userUpdated;

    @SerializedName("organization")
    private OrganizationModel organization;

    /**
     * "last_login" is the only snake-case key in these models, and the string is not parsed.
     */
    @SerializedName("last_login")
    private String lastLogin;

    @NonNull
    @Override
    public String toString() {
        // The nested organization has no toString override, so it appears here as its class name
        // and hash. picture appears through BlobModel's own toString.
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
