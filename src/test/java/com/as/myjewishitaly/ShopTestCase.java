/*
 * Subclasses share shop and db, both rebuilt before every test, and use waitFor to poll conditions
 * that depend on background network replies while pumping the main looper.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.as.myjewishitaly.data.PreferenceManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/** Starts the shop stand-in for each test and points the app at it; resets the app's static state. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTestCase {
    protected ShopServer shop;
    protected DBHelper db;

    @Before
    public void startShop() throws Exception {
        // Port 0 asks for any free port, so repeated runs do not clash.
        shop = ShopServer.start(0);
        System.setProperty("server_url", shop.url());
        // Clearing the private static field makes getInstance build a new manager for this test
        // instead of returning the one from an earlier test.
        java.lang.reflect.Field manager = PreferenceManager.class.getDeclaredField("manager");
        manager.setAccessible(true);
        manager.set(null, null);
        db = new DBHelper(RuntimeEnvironment.getApplication());
        db.open();
        db.close();
        db.open();
    }

    @After
    public void stopShop() {
        shop.stop();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) fail("timed out");
            // Idling runs callbacks that background work has posted to the main looper; the 10 ms
            // sleep gives that work time to progress between checks.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
