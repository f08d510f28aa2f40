/*
 * Maps a user profile JSON object, whose capitalized keys appear in the SerializedName
 * annotations, onto private fields that Gson fills by reflection. Only getters are exposed, so
 * other code can read a parsed UserDsp but not change it. Keys missing from the JSON leave Java
 * defaults: null for the strings and the list, and false for the flags.
 */
package com.belravel.lfp.accounts.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserDsp {

    @SerializedName("Name")
    private String name;

    @SerializedName("SecondName")
    private String secondName;

    @SerializedName("Surname")
    private String surname;

    @SerializedName("Alias")
    private String alias;

    /**
     * The birth date stays as the raw JSON string; no date parsing happens here.
     */
    @SerializedName("BirthDate")
    private String birthDate;

    @SerializedName("IdUser")
    private String idUser;

    @SerializedName("Language")
    private String language;

    /**
     * An absent key reads as false, which cannot be told apart from an explicit false.
     */
    @SerializedName("AccountActivated")
    private boolean accountActivated;

    @SerializedName("AvatarUrl")
    private String avatarUrl;

    @SerializedName("HasAvatar")
    private boolean hasAvatar;

    @SerializedName("EmailVerified")
    private boolean emailVerified;

    @SerializedName("NoSendDataToThirds")
    private boolean noSendDataToThirds;

    @SerializedName("NoSendInfoData")
    private boolean noSendInfoData;

    @SerializedName("ContactEmail")
    private String contactEmail;

    /**
     * This is null, not empty, when the JSON has no ExtendedProperties key, and
     * getExtendedProperties returns the field itself.
     */
    @SerializedName("ExtendedProperties")
    private List<ExtendedProperty> extendedProperties;

    public String getAlias() {
        return alias;
    }

    public boolean isAccountActivated() {
        return accountActivated;
    }

    public boolean isHasAvatar() {
        return hasAvatar;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getName() {
        return name;
    }

    public String getLanguage() {
        return language;
    }

    public String getSurname() {
        return surname;
    }

    public String getSecondName() {
        return secondName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public String getIdUser() {
        return idUser;
    }

    public boolean getNoSendInfoData() {
        return noSendInfoData;
    }

    public boolean getNoSendDataToThirds() {
        return noSendDataToThirds;
    }

    public List<ExtendedProperty> getExtendedProperties(){
        return extendedProperties;
    }
}
