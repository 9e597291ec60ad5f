package com.vk.tdminfocom.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.vk.tdminfocom.R;
import com.vk.tdminfocom.Utils.FragmentState;
import com.vk.tdminfocom.fragment.LoginFragment;

/**
 * Hosts the login, sign-up, forgot-password and OTP fragments. It opens with the login.
 */
public class LoginFlowActivity extends AppCompatActivity {

    public static LoginFlowActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_flow);
        instance = this;
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, LoginFragment.newInstance("", ""))
                    .commit();
        }
    }

    /**
     * Shows the fragment in place of the current one. With ADD the current one stays on the back
     * stack, so Back returns to it.
     */
    public static void fragmentChange(Fragment fragment, FragmentState fragmentState) {
        instance.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragmentState.name())
                .commit();
    }
}
