package com.calvivik.m.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calvivik.backend.Account;
import com.calvivik.m.AppContext;
import com.calvivik.m.R;
import com.calvivik.m.activity.BindPhoneActivity;
import com.calvivik.m.presenter.LoginPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A third-party account binding its phone (the WeChat sign-in itself: LoginActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AccountScreens {

    @Test
    public void aThirdPartyAccountBindsItsPhoneAndSignsInAgain() {
        Account wx = accounts.create("微信用户", null, null);
        wx.bindType = "Wechat";
        wx.thirdPartyId = "wx-union-1";
        String token = accounts.login(wx);
        AppContext.clearSession(RuntimeEnvironment.getApplication());
        Intent asLoginSendsIt = new Intent().putExtra("MODE", 0).putExtra("FROM", LoginPresenter.class.getCanonicalName())
                .putExtra("THIRD_PARTY_TOKEN", token).putExtra("THIRD_PARTY_ID", "wx-union-1")
                .putExtra("THIRD_PARTY_TYPE", "Wechat").putExtra("THIRD_PARTY_USER_NAME", "微信用户")
                .putExtra("THIRD_PARTY_IMAGE_URL", "");
        BindPhoneActivity bind = open(BindPhoneActivity.class, asLoginSendsIt);
        type(bind, R.id.edit_text, "13900000002");
        click(bind, R.id.button);
        waitFor(() -> ((TextView) bind.findViewById(R.id.text_view_title_hint)).getText().toString().startsWith("已向手机号"));
        type(bind, R.id.edit_text, accounts.lastCode("13900000002"));
        click(bind, R.id.button);
        waitFor(bind::isFinishing);

        assertEquals("13900000002", wx.phone);
        assertEquals(wx.userId, AppContext.getCurrentUser().getUserId());
        assertEquals("13900000002", AppContext.getCurrentUser().getPhone());
        assertTrue(AppContext.getCurrentUser().isLogined());
        assertFalse(AppContext.getCurrentUser().isRegisterCompany());
    }
}
