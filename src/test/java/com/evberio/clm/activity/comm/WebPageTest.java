/*
 * From the login screen, taps the agreement link and checks the generic web page it opens. The
 * page must show the protocol title and a visible WebView that loaded the protocol URL. A
 * JavaScript interface must also be registered under the name JsBirdge.
 */
package com.evberio.clm.activity.comm;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.evberio.clm.R;
import com.evberio.clm.testing.App;
import com.evberio.clm.testing.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login screen → 《服务协议》: the generic web page (BaseWebViewActivity) shows the protocol under its title. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void theServiceProtocolOpensInTheWebPage() {
        Activity login = App.loginScreen();
        login.findViewById(R.id.tv_agreement).performClick();
        Activity page = Screens.next(login);
        assertTrue(page instanceof BaseWebViewActivity);
        BaseWebViewActivity web = (BaseWebViewActivity) page;
        assertNotNull(Screens.findText(web.getWindow().getDecorView(), "服务协议"));
        // wbGoogleUrl is the activity's WebView field, read directly rather than looked up by id.
        WebView view = web.wbGoogleUrl;
        assertEquals(View.VISIBLE, view.getVisibility());
        // The shadow reports the last URL passed to loadUrl, so this checks the address the page
        // asked for, not rendered content.
        assertEquals("http://www.learning-portal.example/protocol.html", shadowOf(view).getLastLoadedUrl());
        // the page may call the app through the JsBirdge object
        assertNotNull(shadowOf(view).getJavascriptInterface("JsBirdge"));
    }
}
