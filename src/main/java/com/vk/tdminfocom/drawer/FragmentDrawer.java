/*
 * Builds the app's navigation drawer panel and wires each of its rows and icons to a screen, an
 * external link, a share sheet or logout. onCreateView inflates the panel, picks the signed-in or
 * signed-out layout from the saved login flag, and attaches the click handlers. The host activity
 * must then call setUp with its DrawerLayout, a menu icon and its main content view. setUp stores
 * the DrawerLayout that the close icon also uses, and registers a toggle that slides the main
 * content along with the drawer. Several handlers send signed-out users to the login flow instead
 * of the screen they asked for.
 */
package com.vk.tdminfocom.drawer;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import com.vk.tdminfocom.App;
import com.vk.tdminfocom.R;
import com.vk.tdminfocom.activity.AboutActivity;
import com.vk.tdminfocom.activity.AddVendorActivity;
import com.vk.tdminfocom.activity.ChangePasswordActivity;
import com.vk.tdminfocom.activity.ContactusActivity;
import com.vk.tdminfocom.activity.EditProfileActivity;
import com.vk.tdminfocom.activity.FeedbackActivity;
import com.vk.tdminfocom.activity.LoginFlowActivity;

public class FragmentDrawer extends Fragment {

    private ActionBarDrawerToggle mDrawerToggle;
    public DrawerLayout mDrawerLayout;
    public View containerView;
    /**
     * Clickable menu rows; each one gets its own listener in onCreateView.
     */
    public LinearLayout lin_share, lin_rate, lin_contact_us, lin_change_pass, lin_add_vendor, lin_about, lin_feedback;
    public ImageView img_fb, img_site, img_edit, nav_img_close;
    public TextView txtLogout, btn_login, tv_shop;
    public RelativeLayout rel_user;
    public TextView nav_number,nav_username;


    public int isActive = 0;
    public PackageInfo packageInfo;
    public App app;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public FragmentDrawer() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework attaches the returned view to the container
        // itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        lin_add_vendor = layout.findViewById(R.id.lin_add_vendor);
        lin_change_pass = layout.findViewById(R.id.lin_change_pass);
        lin_contact_us = layout.findViewById(R.id.lin_contact_us);
        lin_rate = layout.findViewById(R.id.lin_rate);
        lin_share = layout.findViewById(R.id.lin_share);
        tv_shop = layout.findViewById(R.id.tv_shop);
        lin_about = layout.findViewById(R.id.lin_about);
        lin_feedback = layout.findViewById(R.id.lin_feedback);
        txtLogout = layout.findViewById(R.id.txtLogout);
        img_fb = layout.findViewById(R.id.img_fb);
        img_site = layout.findViewById(R.id.img_site);
        img_edit = layout.findViewById(R.id.img_edit);
        nav_img_close = layout.findViewById(R.id.nav_img_close);
        nav_number = layout.findViewById(R.id.nav_number);
        nav_username = layout.findViewById(R.id.nav_username);
        rel_user = layout.findViewById(R.id.rel_user);
        btn_login = layout.findViewById(R.id.btn_login);
        // The login flag is read once, when the view is built. If the user logs in or out while
        // this view exists, the header, login button and logout entry do not update until the view
        // is created again.
        if (App.mySharedPref.getIsLoggedIn()){
            nav_number.setText(App.userModel.getMobile());
            nav_username.setText(App.userModel.getFull_name());
            rel_user.setVisibility(View.VISIBLE);
            btn_login.setVisibility(View.GONE);
            txtLogout.setVisibility(View.VISIBLE);
        }else {
            rel_user.setVisibility(View.GONE);
            btn_login.setVisibility(View.VISIBLE);
            txtLogout.setVisibility(View.GONE);
        }

        // Finishing the host activity after starting the login flow means Back does not return to
        // the drawer's screen.
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), LoginFlowActivity.class));
                getActivity().finish();
            }
        });
        app = App.getInstance();






        img_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed web page through ACTION_VIEW, so whatever app handles the URL
                // (usually a browser) shows it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/example-app-page/"));
                startActivity(browserIntent);
            }
        });

        img_site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-site.example/"));
                startActivity(browserIntent);
            }
        });
        // The label changes only when shop details are already loaded. Otherwise the label from
        // the layout stays.
        if (App.shopeDetail != null) {
            tv_shop.setText("Edit Shop");
        }

        lin_add_vendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signed-out users are sent to the login flow instead of the vendor screen. The
                // host activity is not finished here, so Back returns to it.
                if (App.mySharedPref.getIsLoggedIn()){
                    startActivity(new Intent(getActivity(), AddVendorActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginFlowActivity.class));
                }
            }
        });

        lin_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.mySharedPref.getIsLoggedIn()){
                    // isFromOtp is false because the password change starts from the drawer, not
                    // from an OTP check.
                    startActivity(new Intent(getActivity(), ChangePasswordActivity.class).putExtra("isFromOtp", false));
                }else {
                    startActivity(new Intent(getActivity(), LoginFlowActivity.class));
                }
            }
        });

        lin_contact_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), ContactusActivity.class));
            }
        });

        lin_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The store URL is built from the running package name, so it always points at
                // this app's own listing.
                intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getActivity().getPackageName()));
                startActivity(intent);
            }
        });
        lin_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Sends plain text made of a title line and the store URL for this package. The
                // chooser lets the user pick the target app each time.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Shop Finder" + "\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share link using"));
            }
        });
        lin_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), AboutActivity.class));
            }
        });
        lin_feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.mySharedPref.getIsLoggedIn()){
                    startActivity(new Intent(getActivity(), FeedbackActivity.class));
                }else {
                    startActivity(new Intent(getActivity(), LoginFlowActivity.class));
                }
            }
        });
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saved preferences are cleared before the login flow starts, so the new screen
                // sees a signed-out state. The activity is finished so Back cannot reopen a
                // signed-in screen.
                App.mySharedPref.clearApp();
                startActivity(new Intent(getActivity(), LoginFlowActivity.class));
                getActivity().finish();
            }
        });
        img_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), EditProfileActivity.class));
            }
        });
        nav_img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mDrawerLayout is assigned only in setUp, so this handler depends on setUp having
                // been called first.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        return layout;
    }

    /**
     * Called by the host activity after the fragment is attached, because it looks up views
     * through getActivity(). fragmentId names the drawer container in the activity layout.
     * imageView becomes the open/close button. mainLay is the content that slides with the drawer.
     */
    public void setUp(int fragmentId, final DrawerLayout drawerLayout, ImageView imageView, final View mainLay) {
        containerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon toggles the left drawer. A tap while it is open closes it, and a tap
                // while it is closed opens it.
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        });
        // Opening or closing the drawer invalidates the options menu, so onPrepareOptionsMenu runs
        // again and can change menu items for the new state.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

                // The content moves right by the fraction of the drawer that is showing. For
                // example, a 300 px drawer at offset 0.5 shifts the content by 150 px, and at
                // offset 1.0 by the full 300 px.
                mainLay.setTranslationX(slideOffset * drawerView.getWidth());
                // Raising the drawer and requesting layout on every slide step keeps the drawer
                // drawn above the translated content.
                mDrawerLayout.bringChildToFront(drawerView);
                mDrawerLayout.requestLayout();

            }
        };
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout pass, once the drawer's open or closed
        // state is known. The toggle indicator then matches the drawer.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();

            }
        });
    }


}
