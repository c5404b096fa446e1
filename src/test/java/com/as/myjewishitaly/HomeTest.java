/*
 * Robolectric tests of MainActivity's home screen and the pages it opens: bottom tabs swapping the
 * fragment in the container, main menu rows starting activities, the leftover-cart question at
 * start, the call button, the language setting, the web pages, the About page and Utils helpers.
 * start() keeps the activity in main, which next() reads, so start() must run first.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.as.myjewishitaly.fragments.CartFragment;
import com.as.myjewishitaly.fragments.HomeFragment;
import com.as.myjewishitaly.fragments.MapFragment;
import com.as.myjewishitaly.fragments.OrderFragment;
import com.as.myjewishitaly.fragments.ProductCategoryFragment;
import com.as.myjewishitaly.model.Menu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends ShopTestCase {
    private MainActivity main;

    private MainActivity start() {
        main = Robolectric.setupActivity(MainActivity.class);
        return main;
    }

    /**
     * Fails with a NullPointerException if nothing was started.
     */
    private String next() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tabsSwapTheScreens() {
        start();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // Home comes last so every tap changes the fragment; idling lets the fragment transaction
        // commit before the container is read.
        int[] tabs = {R.id.tab_order, R.id.tab_products, R.id.tab_cart, R.id.tab_map, R.id.tab_home};
        Class<?>[] screens = {OrderFragment.class, ProductCategoryFragment.class, CartFragment.class, MapFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(screens[i], main.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
    }

    @Test
    public void menuRowsOpenTheirScreens() {
        ListView menu = start().findViewById(R.id.listMainMenu);
        assertEquals("Il ristorante", menu.getAdapter().getItem(0));
        // Rows 0, 1 and 2 are expected to start AboutRestaurant, CategoryList and News in that
        // order.
        Class<?>[] screens = {AboutRestaurant.class, CategoryList.class, News.class};
        for (int i = 0; i < screens.length; i++) {
            shadowOf(menu).performItemClick(i);
            assertEquals(screens[i].getName(), next());
        }
    }

    @Test
    public void leftoverCartIsEmptiedOnYesAndKeptOnNo() {
        // No comes first and keeps the one row; the second pass adds another, so Yes must delete
        // both rows to reach zero.
        for (int answer : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            db.open();
            db.addData(new Menu(101, 2, "Carciofi", 1, "c.png", true, false, false, false, 3, "90", "", "", 1));
            start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(answer).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            db.open();
            assertEquals(answer == DialogInterface.BUTTON_NEGATIVE ? 1 : 0, db.getAllData().size());
        }
    }

    @Test
    public void callDialsThePhoneOrToasts() {
        TelephonyManager phone = (TelephonyManager) start().getSystemService(Context.TELEPHONY_SERVICE);
        // A GSM phone makes the button start ACTION_CALL for tel: plus the phone string; with no
        // phone type the no_phone toast is shown instead.
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        main.findViewById(R.id.imgCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + main.getString(R.string.phone), call.getDataString());
        shadowOf(phone).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        main.findViewById(R.id.imgCall).performClick();
        assertEquals(main.getString(R.string.no_phone), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsChooseTheLanguage() {
        start().findViewById(R.id.imgSetting).performClick();
        assertEquals(AboutRestaurant.SettingPreferences.class.getName(), next());
        // Italian is the starting language, and setting the lang preference to en is expected to
        // reach MyApplication at once.
        assertEquals("it", MyApplication.get().getLang());
        AboutRestaurant.SettingPreferences settings = Robolectric.setupActivity(AboutRestaurant.SettingPreferences.class);
        ((ListPreference) settings.findPreference("lang")).setValue("en");
        assertEquals("en", MyApplication.get().getLang());
    }

    @Test
    public void eventsAndNewsShowTheirPages() {
        start().findViewById(R.id.tab_map).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView events = main.findViewById(R.id.cal_webview);
        // The map tab holds the events calendar page, and News loads news.html from the server;
        // both need JavaScript on.
        assertEquals("https://events-calendar.example/eventi-app/", shadowOf(events).getLastLoadedUrl());
        assertTrue(events.getSettings().getJavaScriptEnabled());
        WebView news = Robolectric.setupActivity(News.class).findViewById(R.id.news_webview);
        assertEquals(shop.url() + "news.html", shadowOf(news).getLastLoadedUrl());
        assertTrue(news.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void aboutShowsNameAddressAndPhone() {
        AboutRestaurant about = Robolectric.setupActivity(AboutRestaurant.class);
        // The content view's first child is the page layout, whose first three children show name,
        // address and phone in that order.
        ViewGroup page = (ViewGroup) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        int[] strings = {R.string.restaurant_name, R.string.restaurant_address, R.string.phone};
        for (int i = 0; i < strings.length; i++) {
            assertEquals(about.getString(strings[i]), ((TextView) page.getChildAt(i)).getText().toString());
        }
    }

    @Test
    public void utilsRules() {
        // Utils maps English day names to Italian, and the email check rejects a missing domain
        // and a space in the local part.
        assertEquals("Lunedì", AboutRestaurant.Utils.getDayNameInItalian("Monday"));
        assertEquals("Domenica", AboutRestaurant.Utils.getDayNameInItalian("Sunday"));
        assertTrue(AboutRestaurant.Utils.isValidEmail("mario.rossi@example.it"));
        assertFalse(AboutRestaurant.Utils.isValidEmail("mario.rossi@"));
        assertFalse(AboutRestaurant.Utils.isValidEmail("mario rossi@example.it"));
    }
}
