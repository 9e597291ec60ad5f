/*
 * Second step of password recovery: it shows the mobile number given to newInstance, takes the OTP
 * the user types, and hands the number and code to ChangePasswordActivity without contacting the
 * server. The code itself is checked later, when the new password is sent. Resend calls the FORGOT
 * service again for the same number and reports the server message in a dialog or a toast.
 * Arguments are read in onCreate, before onCreateView uses mNumber.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.OtpView;
import com.vk.tdminfocom.Utils.Utils;
import com.vk.tdminfocom.activity.ChangePasswordActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;
import com.vk.tdminfocom.webservices.NetworkCall;
import com.vk.tdminfocom.webservices.Services;

import java.util.HashMap;

import org.json.JSONObject;

public class VerifyOtpForgotFragment extends Fragment {

    public VerifyOtpForgotFragment instance=null;
    public View rootView;

    public ImageView img_back;
    public TextView tv_mobile,tv_resend;
    public ImageView img_change;
    public Button buttonVerify;
    public LoginFlowActivity mainActivity;
    public OtpView mOtpView;
    public String mob_no="5550100000";
    /**
     * Bundle keys shared by newInstance and onCreate; OTP is also the extra name under which the
     * typed code goes to ChangePasswordActivity.
     */
    private static final String number = "number";
    private static final String isFromOtp = "isFromOtp";
    private static final String OTP = "otp";

    private String mNumber;
    private boolean misFromOtp;

    public VerifyOtpForgotFragment() {
        // Required empty public constructor
    }

    /**
     * Storing the values in the argument bundle lets them survive recreation of the fragment;
     * onCreate reads them back.
     */
    public static VerifyOtpForgotFragment newInstance(String mobile, boolean fromOtp) {
        VerifyOtpForgotFragment fragment = new VerifyOtpForgotFragment();
        Bundle args = new Bundle();
        args.putString(number, mobile);
        args.putBoolean(isFromOtp, fromOtp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mNumber = getArguments().getString(number);
            misFromOtp = getArguments().getBoolean(isFromOtp);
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
        // Html.fromHtml means any markup in the number is rendered rather than shown as text.
        tv_mobile.setText(Html.fromHtml(mNumber));
        tv_mobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the number goes back so the user can correct it.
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
                doForgot();
            }
        });
        return rootView;
    }
    /**
     * Sends only MobileNo to FORGOT, asking for the code again; the response is handled by
     * multiPartRequest below.
     */
    public void doForgot(){
        HashMap<String, String> parameters = new HashMap<String, String>();
        parameters.put("MobileNo", mNumber);
        new NetworkCall(getActivity(), Services.FORGOT, parameters, true, multiPartRequest);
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
     * The code is checked only for being non-empty after trimming, so "12" passes here.
     */
    public void Validation()
    {
        String otp=mOtpView.getOTP().trim();

        if(otp.isEmpty())
        {
            Utils.showSnackBar(mOtpView, "Please enter otp");
            return;
        }
        // The server checks the code when the new password is sent with it.
        startActivity(new Intent(getActivity(), ChangePasswordActivity.class).putExtra("isFromOtp",true).putExtra("mobile",mNumber).putExtra(OTP,otp));
        // Finishing the host activity means back from ChangePasswordActivity does not return to
        // this flow.
        getActivity().finish();


    }
    /**
     * On status true it shows a success dialog with the server message that cannot be cancelled
     * and closes only through its confirm button; on false it shows the message as a toast. Parse
     * errors are only printed.
     */
    NetworkCall.MultiPartRequest multiPartRequest = new NetworkCall.MultiPartRequest() {
        @Override
        public void myResponseMethod(String  responseServiceName, String response) {
            try {
                if (responseServiceName.equalsIgnoreCase(Services.FORGOT)) {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean Success = jsonObject.getBoolean("status");
                    if (Success) {
                        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE);
                        sweetAlertDialog.setContentText(jsonObject.getString("message"));
                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        });
                        sweetAlertDialog.setCancelable(false);
                        sweetAlertDialog.show();


                    } else {
                        Utils.showToast(jsonObject.getString("message"), getActivity());
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };

}
