/*
 * Robolectric tests of the ordering path: dish lists filling the local cart table, the cart tab,
 * TakeAway bookings sent to the local ShopServer, and DBHelper's update and delete rules. Tests
 * move between screens by taking the Intent an activity started, checking its target with next()
 * and building that activity from it. State is shared through db and shop from ShopTestCase, the
 * PreferenceManager menu date and the latest AlertDialog.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.as.myjewishitaly.data.PreferenceManager;
import com.as.myjewishitaly.menulist.MenuList;
import com.as.myjewishitaly.model.Menu;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CartTest extends ShopTestCase {
    /**
     * Opens the helper first, then writes each row as id, x, quantity and a space: two Challah (7)
     * and one Pane azzimo (8) read "7x2 8x1 ", and an empty cart reads "".
     */
    private String cart() {
        db.open();
        StringBuilder s = new StringBuilder();
        for (Menu m : db.getAllData()) s.append(m.getMenuId()).append('x').append(m.getQuantity()).append(' ');
        return s.toString();
    }

    /**
     * Only id, name and quantity vary; dbUpdatesOnlyQuantityAndDeletesEveryRowOfId reads the fixed
     * rest back as shop 1, category 3, image pane.png, not special and a cart maximum of 5.
     */
    private static Menu dish(int id, String name, int qty) {
        return new Menu(id, 1, name, 3, "pane.png", false, false, false, false, 5, "1", "t", "d", qty);
    }

    /**
     * A fresh view with nothing to recycle shows the adapter's current data, and its child click
     * listeners work without laying out the list.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives an empty string when no dialog has been shown yet, so a waitFor can poll it before any
     * reply arrives.
     */
    private static String msg() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static PreferenceManager prefs() {
        return PreferenceManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Waits for the registration screen to finish; ordersFromHomeToTakeAway then expects its
     * booking to carry user id 1.
     */
    private static void register() {
        RegisterActivity r = Robolectric.setupActivity(RegisterActivity.class);
        r.nameEt.setText("Anna Levi");
        r.codeEt.setText("AZ100");
        r.emailEt.setText("anna@example.it");
        r.passwordEt.setText("segreto");
        r.confirmPasswordEt.setText("segreto");
        r.findViewById(R.id.btn_registration).performClick();
        waitFor(r::isFinishing);
    }

    /**
     * A null Intent builds TakeAway with a default one; the activity is returned for more taps or
     * a back press.
     */
    private static TakeAway send(Intent i) {
        TakeAway t = Robolectric.buildActivity(TakeAway.class, i).setup().get();
        t.findViewById(R.id.btnSend).performClick();
        return t;
    }

    @Test
    public void menuListFillsCartUpToMaxAndOpensPicture() {
        MenuList m = Robolectric.buildActivity(MenuList.class, new Intent(RuntimeEnvironment.getApplication(), MenuList.class)
                .putExtra("category_id", 2L).putExtra("category_name", "Primi")).setup().get();
        ListView list = m.findViewById(R.id.listCategory);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Tagliatelle al ragù di manzo", text(row(list, 0), R.id.txtText));
        assertEquals("Risotto alla zucca", text(row(list, 1), R.id.txtText));
        // Three taps on the first dish leave quantity 2, so the count stops at that dish's cart
        // maximum, while one tap on the second adds 202x1.
        for (int i = 0; i < 3; i++) shadowOf(list).performItemClick(0);
        shadowOf(list).performItemClick(1);
        assertEquals("201x2 202x1 ", cart());
        row(list, 0).findViewById(R.id.imgThumb).performClick();
        assertEquals(shop.url() + "app/uploads/images/tagliatelle.png",
                next(m, GalleryItemViewer.class).getStringExtra(GalleryItemViewer.KEY_IMAGE_PATH));
    }

    @Test
    public void galleryShowsPictureAndBackCloses() {
        GalleryItemViewer g = Robolectric.buildActivity(GalleryItemViewer.class, new Intent().putExtra(
                GalleryItemViewer.KEY_IMAGE_PATH, shop.url() + "app/uploads/images/challah.png")).setup().get();
        ImageView iv = g.findViewById(R.id.ivGallery);
        // The picture loads from the server, so the wait comes before tapping the first child of
        // its parent, which the test expects to close the viewer.
        waitFor(() -> iv.getDrawable() != null);
        ((ViewGroup) iv.getParent()).getChildAt(0).performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void cartTabListsDeletesOrdersAndStartsNewOrder() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        db.addData(dish(7, "Challah", 2));
        db.addData(dish(8, "Pane azzimo", 1));
        prefs().setMenuDate("20-06-2030");
        main.findViewById(R.id.tab_cart).performClick();
        idle();
        ListView list = main.findViewById(R.id.listview);
        assertEquals("2 x Challah", text(row(list, 0), R.id.txtText));
        assertEquals("Consegna: 20-06-2030", text(main.getWindow().getDecorView(), R.id.tv_date));
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Cancelling the delete confirmation keeps both rows and must not lead on to a date
        // picker.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() instanceof DatePickerDialog);
        row(list, 0).findViewById(R.id.btn_delete).performClick();
        // Nothing is deleted before confirming; confirming removes the Challah row entirely rather
        // than lowering its quantity from 2.
        assertEquals("7x2 8x1 ", cart());
        ok();
        assertEquals("8x1 ", cart());
        assertEquals(1, list.getAdapter().getCount());
        main.findViewById(R.id.btn_empty_cart).performClick();
        next(main, TakeAway.class);
        idle();
        main.findViewById(R.id.tv_new_order).performClick();
        ok();
        assertEquals("", cart());
        DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // DatePickerDialog months count from zero, so 5 is June and the stored date becomes
        // 21-06-2030 before CategoryList starts.
        picker.updateDate(2030, 5, 21);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        idle();
        next(main, CategoryList.class);
        assertEquals("21-06-2030", prefs().getMenuDate());
    }

    @Test
    public void ordersFromHomeToTakeAway() throws Exception {
        register();
        prefs().setMenuDate("20-06-2030");
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Main menu row 1 starts CategoryList, whose first category starts MenuList; tapping that
        // list's first dish puts one of it in the cart.
        shadowOf((ListView) main.findViewById(R.id.listMainMenu)).performItemClick(1);
        CategoryList cats = Robolectric.buildActivity(CategoryList.class, next(main, CategoryList.class)).setup().get();
        waitFor(() -> cats.listCategory.getAdapter() != null);
        shadowOf(cats.listCategory).performItemClick(0);
        MenuList menu = Robolectric.buildActivity(MenuList.class, next(cats, MenuList.class)).setup().get();
        ListView dishes = menu.findViewById(R.id.listCategory);
        waitFor(() -> dishes.getAdapter().getCount() > 0);
        shadowOf(dishes).performItemClick(0);
        main.findViewById(R.id.tab_cart).performClick();
        idle();
        main.findViewById(R.id.btn_empty_cart).performClick();
        TakeAway t = send(next(main, TakeAway.class));
        // A successful booking empties the cart, so the second send finds nothing to order and
        // only shows a toast.
        waitFor(() -> cart().isEmpty());
        t.findViewById(R.id.btnSend).performClick();
        assertEquals("Inserisci un ordine", ShadowToast.getTextOfLatestToast());
        JSONObject b = shop.bookings().get(0);
        assertEquals("1", b.getString("user_id"));
        assertEquals("20-06-2030", b.getString("delivery"));
        // Each order line is "(ID: id) quantity x name" ending in a newline; delivery carries the
        // menu date set above.
        assertEquals("(ID: 101) 1 x Carciofi alla giudia\n", b.getString("order_list"));
        assertEquals("Reservation Successful", msg());
        assertEquals("", prefs().getMenuDate());
    }

    @Test
    public void takeAwayRefusesSecondBookingOfDayAndEmptyName() {
        register();
        // The same date and dish are booked twice: the first succeeds and empties the cart, the
        // second is refused for that day and leaves the refilled row.
        for (String reply : new String[] {"Reservation", "Esiste già una prenotazione"}) {
            prefs().setMenuDate("20-06-2030");
            db.addData(dish(7, "Challah", 1));
            send(null);
            waitFor(() -> msg().startsWith(reply));
        }
        assertEquals("7x1 ", cart());
        ShadowAlertDialog.reset();
        TakeAway gone = send(null);
        // Leaving before the reply: once the progress bar hides, no result dialog may have been
        // shown.
        gone.onBackPressed();
        waitFor(() -> gone.findViewById(R.id.prgLoading).getVisibility() == View.GONE);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With an empty name, send is refused by a toast and the server still holds only the first
        // booking.
        TakeAway t = Robolectric.buildActivity(TakeAway.class).setup().get();
        ((TextView) t.findViewById(R.id.edtName)).setText("");
        t.findViewById(R.id.btnSend).performClick();
        assertEquals("Inserisci un nome", ShadowToast.getTextOfLatestToast());
        assertEquals(1, shop.bookings().size());
    }

    @Test
    public void dbUpdatesOnlyQuantityAndDeletesEveryRowOfId() {
        // Adding id 7 twice gives two rows rather than a summed quantity, which is why Pane azzimo
        // sits at index 2.
        db.addData(dish(7, "Challah", 1));
        db.addData(dish(7, "Challah", 1));
        db.addData(dish(8, "Pane azzimo", 1));
        // updateData finds the row by menu id 8 and copies only the quantity, 4; every other field
        // keeps its stored value.
        db.updateData(new Menu(8, 9, "X", 9, "x.png", true, true, true, true, 9, "9", "9", "9", 4));
        Menu m = db.getAllData().get(2);
        assertEquals("Pane azzimo 1 3 pane.png false 5 4", m.getName() + " " + m.getShopId() + " " + m.getCategory() + " "
                + m.getMenuImg() + " " + m.isSpecial() + " " + m.getMaxDishInCart() + " " + m.getQuantity());
        // Removes both id 7 rows.
        db.deleteData(7);
        assertEquals("8x4 ", cart());
    }
}
