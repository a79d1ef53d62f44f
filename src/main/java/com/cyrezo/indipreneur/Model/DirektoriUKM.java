/*
 * Holds one small business from the directory as plain strings; it is Serializable so
 * UKMDetailActivity can receive it whole as the Intent extra "UKM" and fill its screen from the
 * getters.
 */
package com.cyrezo.indipreneur.Model;

import java.io.Serializable;

public class DirektoriUKM implements Serializable {
    /**
     * Written through setId only; no getter exists, so the detail screen never shows it.
     */
    private String id;
    private String businessName;
    private String businessField;
    /**
     * Cover picture address, loaded into coverPicture by UKMDetailActivity; profilePict goes into
     * profilePicture.
     */
    private String pict;
    private String profilePict;
    private String businessAddr;
    /**
     * Area code kept apart from phoneNumber; the detail screen joins them with one space, so area
     * 022 and number 5550102 show as 022 5550102.
     */
    private String phoneArea;
    private String phoneNumber;
    /**
     * Shown in its own view, not combined with phoneArea.
     */
    private String mobileNumber;
    private String email;
    private String website;
    /**
     * City and province are separate strings, each shown in its own view.
     */
    private String cityName;
    private String provinceName;

    public void setId(String id) {
        this.id = id;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessField() {
        return businessField;
    }

    public void setBusinessField(String businessField) {
        this.businessField = businessField;
    }

    public String getPict() {
        return pict;
    }

    public void setPict(String pict) {
        this.pict = pict;
    }

    public String getProfilePict() {
        return profilePict;
    }

    public void setProfilePict(String profilePict) {
        this.profilePict = profilePict;
    }

    public String getBusinessAddr() {
        return businessAddr;
    }

    public void setBusinessAddr(String businessAddr) {
        this.businessAddr = businessAddr;
    }

    public String getPhoneArea() {
        return phoneArea;
    }

    public void setPhoneArea(String phoneArea) {
        this.phoneArea = phoneArea;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
