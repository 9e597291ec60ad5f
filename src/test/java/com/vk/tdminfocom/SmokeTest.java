package com.vk.tdminfocom;

import static org.junit.Assert.assertEquals;

import com.vk.tdminfocom.activity.DashboardActivity;
import com.vk.tdminfocom.activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SmokeTest extends ShopTestBase {
    @Test
    public void splashToDashboard() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> { ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); return org.robolectric.Shadows.shadowOf(splash.getApplication()).peekNextStartedActivity() != null; });
        DashboardActivity dashboard = follow(DashboardActivity.class);
        waitFor(() -> rows(root(dashboard), R.id.categories_recycler) == 6);
        waitFor(() -> rows(root(dashboard), R.id.deals_recycler) == 3);
    }
}
