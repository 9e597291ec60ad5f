/*
 * Runs the forgot-password screen of the login flow. Validation checks that the field is not empty
 * before doForgot posts the trimmed text to the FORGOT service. The response returns through a
 * MultiPartRequest callback. On success a dialog is shown, and confirming it opens OTP
 * verification for the same value. On failure the server's message is shown as a toast.
 */
package com.vk.tdminfocom.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.FragmentState;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

public class FargotPassFragment extends Fragment {
    public View rootView;
    /**
     * Set to this fragment in onCreateView. The network call and the callback read the activity
     * through it.
     */
    public FargotPassFragment instance;
    public Button btn_login;
    public TextView tv_error_email;
    /**
     * Holds the trimmed input from the last Validation call. The success dialog later passes it to
     * the OTP screen.
     */
    public String email;
    public EditText et_email;


    public static FargotPassFragment newInstance(String mob, String emailId ) {
        FargotPassFragment fragment = new FargotPassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fargot_pass, container, false);
        instance = this;
        btn_login=rootView.findViewById(R.id.btn_login);
        et_email= rootView.findViewById(R.id.et_email);

        tv_error_email= rootView.findViewById(R.id.tv_error_email);
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Validation();
            }
        });

        return rootView;
    }

    public void Validation(){
        email=et_email.getText().toString().trim();
        // Only emptiness is checked here. Any non-blank text is sent to the server.
        if (TextUtils.isEmpty(email)){
            et_email.requestFocus();
            tv_error_email.setVisibility(View.VISIBLE);
        }else{
            tv_error_email.setVisibility(View.GONE);
            doForgot();
        }
    }

    public void doForgot() {
        HashMap<String, String> pmap = new HashMap<String, String>();
        // The input field's text is sent under the MobileNo key.
        pmap.put("MobileNo", email);
        new NetworkCall(instance.getActivity(), Services.FORGOT, pmap, true, multiPartRequest);
    }

    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {


        @Override
        public void myResponseMethod(String serviceName, String response) {
            try {
                if (serviceName.equalsIgnoreCase(Services.FORGOT)) {
                    final JSONObject obj = new JSONObject(response);
                    // When status is true, the confirm button of a non-cancelable dialog is the
                    // only way forward. It pushes VerifyOtpForgotFragment with the same value and
                    // true.
                    if (obj.getBoolean("status")) {
                        SweetAlertDialog sDialog = new SweetAlertDialog(FargotPassFragment.this.instance.getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        sDialog.setContentText(obj.getString("message"));
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                                LoginFlowActivity.fragmentChange(VerifyOtpForgotFragment.newInstance(email,true),FragmentState.ADD);
                            }
                        });
                        sDialog.setCancelable(false);
                        sDialog.show();

                    } else {
                        Utils.showToast(obj.getString("message"), FargotPassFragment.this.instance.getActivity());
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }


    };
}
