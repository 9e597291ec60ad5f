package com.vk.tdminfocom.webservices;

/**
 * The backend's services, each a path under the base URL (the base_url string resource).
 * STATE, DISTRICTS and CITY get the parent's id appended by their callers.
 */
public class Services {

    public static final String LOGIN = "login";
    public static final String CHECK_USER_REGISTER = "check_user_register";
    public static final String REGISTER = "register";
    public static final String FORGOT = "forgot_password";
    public static final String CHANGE_PASSWORD = "change_password";
    public static final String UPDATE_PROFILE = "update_profile";
    public static final String FEEDBACK = "feedback";
    public static final String USER_DETAIL = "user_detail";
    public static final String SALES_DETAIL = "sales_detail";
    public static final String CATEGORY = "category";
    public static final String TOP_DEALS = "top_deals";
    public static final String VENDOR_DETAIL = "vendor_detail";
    public static final String rating = "rating";
    public static final String ADD_VENDOR = "add_vendor";
    public static final String COUNTRY = "country";
    public static final String STATE = "state/";
    public static final String DISTRICTS = "districts/";
    public static final String CITY = "city/";
}
