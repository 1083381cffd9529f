/*
 * A single Robolectric test checks that launching the app through AppStart opens LoginActivity
 * with a phone field, a clickable code control, a clickable sign-in button and an admin sign-in
 * entry.
 */
package com.rennovia.taixinyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.rennovia.taixinyi.ui.discover.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherOpensTheSignInScreen() throws Exception {
        Activity activity = AppStart.launch();
        assertEquals(LoginActivity.class, activity.getClass());
        assertTrue(activity.findViewById(R.id.editPhone) instanceof EditText);
        assertTrue(activity.findViewById(R.id.tvCode).hasOnClickListeners());
        assertTrue(Ui.byText(activity, R.string.sign_in_login).hasOnClickListeners());
        // A non-null parent only shows that the admin sign-in text is attached to the layout; the
        // test asserts nothing about clicking it.
        assertTrue(Ui.byText(activity, R.string.sign_in_admin_login).getParent() != null);
    }
}
