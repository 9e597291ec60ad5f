/*
 * Final step of sign-up: it receives the form values and optional image path from its arguments,
 * asks for the OTP, and posts everything with the code to the REGISTER service, attaching the
 * image as a file when a path is present. On success it builds a UserModel from the response,
 * keeps it in App.userModel and saves it as JSON in App.mySharedPref with the auth token, user id
 * and logged-in flag, then opens SubscriptionActivity. Resend repeats CHECK_USER_REGISTER with the
 * same data so the server sends a new code. A single callback serves both services and picks its
 * branch by service name.
 */
package com.vk.tdminfocom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.OtpView;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SubscriptionActivity;
import com.vk.tdminfocom.model.UserModel;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

public class VerifyOtpFragment extends Fragment {

    public VerifyOtpFragment instance=null;
    public View rootView;

    public ImageView img_back;
    public TextView tv_mobile,tv_resend;
    public ImageView img_change;
    public Button buttonVerify;
    public LoginFlowActivity mainActivity;
    public OtpView mOtpView;
    public String mob_no="5550100000";
    /**
     * These names are both Bundle keys and request parameter names, so changing one also changes
     * what the server receives.
     */
    private static final String FullName = "FullName";
    private static final String EmailID = "EmailID";
    private static final String MobileNo = "MobileNo";
    private static final String Password = "Password";
    private static final String Address = "Address";
    private static final String OTP = "otp";
    private static final String profileImage = "profileImage";

    private String mFullName,mEmailID,mMobileNo,mPassword,mAddress,mprofileImage;
    public VerifyOtpFragment() {
        // Required empty public constructor
    }

    /**
     * An empty imagePath means the user cropped no photo.
     */
    public static VerifyOtpFragment newInstance(String fullName, String emailId, String mobileNo,String password,String address,String imagePath) {
        VerifyOtpFragment fragment = new VerifyOtpFragment();
        Bundle args = new Bundle();
        args.putString(FullName, fullName);
        args.putString(EmailID, emailId);
        args.putString(MobileNo, mobileNo);
        args.putString(Password, password);
        args.putString(Address, address);
        args.putString(profileImage, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Values are copied from the arguments here so that onCreateView and the requests can use
        // them.
        if (getArguments() != null) {
            mFullName = getArguments().getString(FullName);
            mEmailID = getArguments().getString(EmailID);
            mMobileNo = getArguments().getString(MobileNo);
            mPassword = getArguments().getString(Password);
            mAddress = getArguments().getString(Address);
            mprofileImage = getArguments().getString(profileImage);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView= inflater.inflate(R.layout.fragment_verify_otp, container, false);
        instance =this;
        mainActivity = (LoginFlowActivity) getActivity();
        initViews();
        // Html.fromHtml means any markup in the number is rendered; tapping it goes back to the
        // form.
        tv_mobile.setText(Html.fromHtml(mMobileNo));
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainActivity.onBackPressed();
            }
        });
        buttonVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation();
            }
        });
        tv_resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
        return rootView;
    }
    /**
     * Resend: sends the full form to CHECK_USER_REGISTER again, and the callback shows only the
     * server message.
     */
    public void doRegister(){
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(FullName, mFullName);
        parameters.put(EmailID, mEmailID);
        parameters.put(MobileNo, mMobileNo);
        parameters.put(Password, mPassword);
        parameters.put(Address, mAddress);
        HashMap<String, File> fileMap = new HashMap<String, File>();
        // An empty path leaves the file map empty, so only the text fields are sent.
        if(!mprofileImage.equalsIgnoreCase("")) {
            fileMap.put("Image", new File(mprofileImage));
        }
        new NetworkCall(instance.getActivity(), Services.CHECK_USER_REGISTER, parameters, fileMap,true, multiPartRequest);
    }
    public void initViews() {

        img_back = rootView.findViewById(R.id.img_back);
        tv_mobile = rootView.findViewById(R.id.tv_mobile);
        img_change = rootView.findViewById(R.id.img_change);
        buttonVerify = rootView.findViewById(R.id.btn_verify);
        tv_resend = rootView.findViewById(R.id.tv_resend);
        mOtpView = rootView.findViewById(R.id.mOtpView);
    }
    /**
     * Checks only that the trimmed code is non-empty, then sends it with every form value to
     * REGISTER, whose answer drives login in the callback.
     */
    public void Validation()
    {
        String otp=mOtpView.getOTP().trim();

       if(otp.isEmpty())
        {
            Utils.showSnackBar(mOtpView, "Please enter otp");
            return;
        }
        // The server registers only with the code it sent to this number.
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put(OTP, otp);
        parameters.put(FullName, mFullName);
        parameters.put(EmailID, mEmailID);
        parameters.put(MobileNo, mMobileNo);
        parameters.put(Password, mPassword);
        parameters.put(Address, mAddress);
        // The form has one city field, so the same value goes out as both Address and City.
        parameters.put("City", mAddress);
        parameters.put("DeviceID", "123");
        HashMap<String, File> fileMap = new HashMap<String, File>();
        if(!mprofileImage.equalsIgnoreCase("")) {
            fileMap.put("Image", new File(mprofileImage));
        }

        new NetworkCall(instance.getActivity(), Services.REGISTER, parameters, fileMap, true, multiPartRequest);

    }
    /**
     * Two separate try blocks, one per service, so a parse failure in one branch does not stop the
     * other check.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String  responseServiceName, String response) {
            try {
                if (responseServiceName.equalsIgnoreCase(Services.REGISTER)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean Success = jsonObject.getBoolean("status");
                    if (Success) {
                        String str_auth_token = "";
                        JsonParserUniversal jParser = new JsonParserUniversal();
                        JSONObject json_data = jsonObject.getJSONObject("data");
                        JSONObject json_User = json_data.getJSONObject("User");
                        // The token's place depends on the message: with "Login Success" it is
                        // read from the top level, otherwise from inside data.
                        if (jsonObject.getString("message").equalsIgnoreCase("Login Success")) {
                            str_auth_token = jsonObject.getString("login_token");
                        } else {
                            str_auth_token = json_data.getString("login_token");
                        }
                        UserModel userModel = new UserModel();
                        userModel.setEmail(json_User.getString("email"));
                        userModel.setFull_name(json_User.getString("full_name"));
                        userModel.setMobile(json_User.getString("mobile"));
                        userModel.setAddress(json_User.getString("address"));
                        // user_id and role_id are read as ints and stored as strings; a
                        // non-numeric value throws before App.userModel or the preferences are
                        // written, so nothing is saved.
                        userModel.setUser_id(String.valueOf(json_User.getInt("user_id")));
                        userModel.setImage(json_User.getString("Image"));
                        userModel.setRole_id(String.valueOf(json_User.getInt("role_id")));
                        App.userModel = userModel;
                        // Gson turns the model into the JSON string kept in preferences, from
                        // which a later start can rebuild it.
                        String strJson = new Gson().toJson(App.userModel);

                        App.mySharedPref.setUserModel(strJson);
                        App.mySharedPref.setIsLoggedIn(true);
                        App.mySharedPref.setString(MySharedPref.USER_AUTH, str_auth_token);
                        App.mySharedPref.setString(MySharedPref.USER_ID, userModel.getUser_id());

                        Intent intent = new Intent(instance.getActivity(), SubscriptionActivity.class);
                        startActivity(intent);
                        // Finishing the host activity keeps back from SubscriptionActivity from
                        // returning to the sign-up screens.
                        getActivity().finish();
                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance.getActivity());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Answer to a resend: both outcomes only show the server message.
                if (responseServiceName.equalsIgnoreCase(Services.CHECK_USER_REGISTER)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean Success = jsonObject.getBoolean("status");
                    if (Success) {

                        Utils.showToast(jsonObject.getString("message"), getActivity());


                    } else {
                        Utils.showToast(jsonObject.getString("message"), instance.getActivity());
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
