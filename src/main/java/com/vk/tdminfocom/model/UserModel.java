/*
 * Holds the logged-in user's id, role and contact fields as text. It has setters as well as
 * getters, so fields can be changed in place before the object is stored again.
 */
package com.vk.tdminfocom.model;

/**
 * The logged-in user, as the server sends it and as it is stored with Gson.
 */
public class UserModel {

    private String user_id;
    private String role_id;
    private String full_name;
    private String email;
    private String mobile;
    private String address;
    private String Image;

    public String getUser_id() {
        return user_id;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getFull_name() {
        return full_name;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getImage() {
        return Image;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setFull_name(String full_name) {
        this.full_name = full_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setImage(String Image) {
        this.Image = Image;
    }
}
