/*
 * Checks the two WebView screens, ChattyPrivacy and ChattyPage. Each loads a bundled HTML page
 * chosen by the default locale, routes link taps through its WebViewClient, and handles back
 * through the WebView history. ChattyPage also raises a rate dialog and registers a JavaScript
 * bridge named "Android" that starts a rewarded video. The tests change the JVM default locale, so
 * restoreLocale puts the saved one back after every test.
 */
package com.raldania.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * JUnit builds a new instance for each test, so this holds the locale from before that test's
     * changes.
     */
    private final Locale locale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    /**
     * The locale is set before building because the page is chosen at creation. ChattyPage has its
     * own WebView id, and the screen's last loadUrl is returned.
     */
    private String pageUrl(Class<? extends android.app.Activity> screen, String language) {
        Locale.setDefault(new Locale(language));
        WebView webView = Robolectric.buildActivity(screen).setup().get().findViewById(
                screen == ChattyPage.class ? R.id.webViewPage : R.id.webView);
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pagesFollowTheLocale() {
        String assets = "file:///android_asset/chatty-html/";
        // Turkish gets its own page; every other language, here German, falls back to English.
        assertEquals(assets + "chatty-privacy-tr.html", pageUrl(ChattyPrivacy.class, "tr"));
        assertEquals(assets + "chatty-privacy-en.html", pageUrl(ChattyPrivacy.class, "de"));
        assertEquals(assets + "chatty-index-tr.html", pageUrl(ChattyPage.class, "tr"));
        assertEquals(assets + "chatty-index-en.html", pageUrl(ChattyPage.class, "en"));
    }

    /** Every privacy link goes to an outside app; back closes the screen when there is no history. */
    @Test
    public void privacyLinksLeaveAndBackCloses() {
        ChattyPrivacy privacy = Robolectric.buildActivity(ChattyPrivacy.class).setup().get();
        ShadowWebView web = shadowOf(privacy.webView);
        // true means the WebView does not load the link itself. The link goes out as an intent,
        // and the loaded page stays the English privacy page.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(privacy.webView, "https://example.org/terms"));
        Intent open = shadowOf(privacy).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("https://example.org/terms", open.getDataString());
        assertTrue(web.getLastLoadedUrl().endsWith("chatty-privacy-en.html"));

        // With no history, back finishes the screen.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    /** Market links view, tel links dial, other links load in the page; back walks the history, then closes. */
    @Test
    public void pageLinksAndBack() {
        ChattyPage page = Robolectric.buildActivity(ChattyPage.class).setup().get();
        ShadowWebView web = shadowOf(page.webView);
        // The page script reaches the bridge only under exactly this name.
        assertTrue(web.getJavascriptInterface("Android") instanceof MyJavaScriptInterface);

        // market: links go out as ACTION_VIEW, and tel: links as ACTION_DIAL, which opens the
        // dialer without placing a call.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=x"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "tel:123"));
        assertEquals(Intent.ACTION_DIAL, shadowOf(page).getNextStartedActivity().getAction());
        // Other links are also consumed, but they load in this WebView, so no intent starts.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://example.org/"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("https://example.org/", web.getLastLoadedUrl());

        // Two entries let the first back call goBack and keep the screen open; one entry remains
        // afterwards, so the second back finishes.
        web.pushEntryToHistory("file:///android_asset/chatty-html/chatty-index-en.html");
        web.pushEntryToHistory("https://example.org/");
        page.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(page.isFinishing());
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** ChattyPage's rate dialog shows on its first launch only and counts in its own preferences. */
    @Test
    public void pageRateDialogOnFirstLaunchOnly() {
        ChattyPage page = Robolectric.buildActivity(ChattyPage.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Later stores count 1 in ChattyPage's own preferences. The next launch then shows no new
        // dialog, unlike ChattyIndex, which first shows its dialog on the third launch.
        ChattyIndexTest.click(dialog, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(1, page.ChattySharedPreferences.getInt("count", 0));

        Robolectric.buildActivity(ChattyPage.class).setup();
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    /** The page script's call shows the loaded rewarded ad, and loads a new one when none is loaded. */
    @Test
    public void pageScriptStartsRewardedVideo() {
        ChattyPage page = Robolectric.buildActivity(ChattyPage.class).setup().get();
        MyJavaScriptInterface bridge = (MyJavaScriptInterface) shadowOf(page.webView).getJavascriptInterface("Android");
        // mRewardedVideoAd is static, so every ChattyPage shares it. Here loadAd fills it at once,
        // so it is already loaded after setup.
        assertTrue(ChattyPage.mRewardedVideoAd.isLoaded());
        bridge.startRewardVideoAndroidFunction("reward");
        // The first call shows the loaded ad, which clears isLoaded. The second call finds none
        // loaded and loads one, which fills at once.
        assertFalse(ChattyPage.mRewardedVideoAd.isLoaded());
        bridge.startRewardVideoAndroidFunction("reward");
        assertTrue(ChattyPage.mRewardedVideoAd.isLoaded());
    }
}
