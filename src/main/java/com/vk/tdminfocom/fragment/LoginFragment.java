/*
 * Runs the email/password login screen of the login flow, with links to registration and password
 * reset and an option to skip to the dashboard. Validation checks the email first and then the
 * password, and only when both pass does doLogin post them to the LOGIN service. When the response
 * reports success, the user and session token are saved in shared preferences. The user is then
 * sent to one of two dashboards, picked by role id, and the login activity is finished.
 */
package com.vk.tdminfocom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.FragmentState;
import com.vk.tdminfocom.Utils.MySharedPref;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.activity.SalesDashboardActivity;
import com.vk.tdminfocom.model.UserModel;
import com.vk.tdminfocom.webservices.JsonParserUniversal;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginFragment extends Fragment {

    public LoginFragment instance;
    public View view;
    public Button btn_login;
    public TextView tv_signup, tv_error_email, tv_error_password, tv_forgot, tv_skip;
    public ImageView img_lock;
    public EditText et_email, et_password;
    public String email, password;
    /**
     * Tracks whether the password field currently shows plain text. The lock icon flips it.
     */
    public boolean isPasswordShown = false;


    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_login, container, false);
        instance = this;
        initView();

        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration and password reset are pushed through the activity's static
                // fragmentChange with ADD.
                LoginFlowActivity.fragmentChange(RegisterFragment.newInstance("",""), FragmentState.ADD);
            }
        });

        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginFlowActivity.fragmentChange(FargotPassFragment.newInstance("",""), FragmentState.ADD);
            }
        });
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skip opens the dashboard without saving any user or login flag, and finishes the
                // login activity.
                Intent intent = new Intent(instance.getActivity(), DashboardActivity.class);
                startActivity(intent);
                getActivity().finish();
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Validation();
            }
        });
        return view;
    }

    public void initView() {
        btn_login = view.findViewById(R.id.btn_login);
        tv_signup = view.findViewById(R.id.tv_signup);
        tv_error_email = view.findViewById(R.id.tv_error_email);
        tv_error_password = view.findViewById(R.id.tv_error_password);
        et_email = view.findViewById(R.id.et_email);
        et_password = view.findViewById(R.id.et_password);
        tv_forgot = view.findViewById(R.id.tv_forgot);
        tv_skip = view.findViewById(R.id.tv_skip);
        img_lock = view.findViewById(R.id.img_lock);
        img_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap swaps both the icon and the transformation method, keeping the visible
                // state and the flag in step.
                if (!isPasswordShown){
                    isPasswordShown = true;
                    img_lock.setImageResource(R.drawable.un_lock);
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else {
                    isPasswordShown = false;
                    img_lock.setImageResource(R.drawable.lock);
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }

            }
        });
    }

    public void Validation() {
        email = et_email.getText().toString().trim();
        password = et_password.getText().toString().trim();
        // The email is checked first. If it is empty or fails Utils.isValidEmail, only the email
        // error is shown and the password is not checked.
        if (TextUtils.isEmpty(email) || !Utils.isValidEmail(email)){
            et_email.requestFocus();
            tv_error_email.setVisibility(View.VISIBLE);
        }else if (TextUtils.isEmpty(password)){
            et_password.requestFocus();
            // The email error is hidden here because it may still be showing from an earlier
            // failed attempt.
            tv_error_email.setVisibility(View.GONE);
            tv_error_password.setVisibility(View.VISIBLE);
        }else {
            tv_error_email.setVisibility(View.GONE);
            tv_error_password.setVisibility(View.GONE);
            doLogin();

        }
    }

    public void doLogin() {
        HashMap<String, String> pmap = new HashMap<String, String>();
        pmap.put("EmailID", email);
        pmap.put("Password", password);
        pmap.put("DeviceID", "123");
        new NetworkCall(instance.getActivity(), Services.LOGIN, pmap, true, multiPartRequest);
    }

    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {


        @Override
        public void myResponseMethod(String serviceName, String response) {
            try {
                if (serviceName.equalsIgnoreCase(Services.LOGIN)) {
                    JSONObject obj = new JSONObject(response);
                    // A status of true is required before anything is saved. Otherwise the server
                    // message is shown as a toast and the user stays on this screen.
                    if (obj.getBoolean("status")) {
                        JsonParserUniversal jsonParser = new JsonParserUniversal();
                        JSONObject object = obj.getJSONObject("data");
                        // The token is read from the top level of the response, while the user
                        // object sits under data.user.
                        String login_token = obj.getString("login_token");
                        UserModel userModel = (UserModel) jsonParser.parseJson(object.getJSONObject("user"), new UserModel());
                        // The parsed user is kept in memory and also saved as Gson JSON, along
                        // with the logged-in flag, token and user id. This happens before any
                        // dashboard starts, so the next screen can read them.
                        App.userModel = userModel;
                        String json = new Gson().toJson(App.userModel);
                        App.mySharedPref.setUserModel(json);
                        App.mySharedPref.setIsLoggedIn(true);
                        App.mySharedPref.setString(MySharedPref.USER_AUTH, login_token);
                        App.mySharedPref.setString(MySharedPref.USER_ID, userModel.getUser_id());
                        // A role id equal to "5" opens SalesDashboardActivity. Any other value
                        // opens DashboardActivity. In both cases the login activity is finished.
                        if (userModel.getRole_id().equalsIgnoreCase("5")) {
                            Intent intent = new Intent(LoginFragment.this.instance.getActivity(), SalesDashboardActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }else {
                            Intent intent = new Intent(LoginFragment.this.instance.getActivity(), DashboardActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }


                         } else {
                        Utils.showToast(obj.getString("message"), LoginFragment.this.instance.getActivity());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    };
}
