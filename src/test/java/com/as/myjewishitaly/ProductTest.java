/*
 * Robolectric tests of the products tab: its categories load from the server into the list, a
 * tapped category opens ProductListActivity, and a tapped product lands in the cart table.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.as.myjewishitaly.model.Menu;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProductTest extends ShopTestCase {
    /**
     * Renders row i through the adapter and reads its txtText label.
     */
    private static String name(ListView list, int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtText)).getText().toString();
    }

    @Test
    public void productsTabListsCategoriesAndOpensOne() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.tab_products).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.listview_category);
        // Category names arrive from the server, so the list is polled until both rows exist.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Pane Dolci", name(list, 0) + " " + name(list, 1));
        shadowOf(list).performItemClick(1);
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductListActivity.class.getName(), i.getComponent().getClassName());
        // The second row, Dolci, passes category id 4 and its name as extras.
        assertEquals(4L, i.getLongExtra("category_id", 0));
        assertEquals("Dolci", i.getStringExtra("category_name"));
    }

    @Test
    public void productListPutsItemInCart() {
        ProductListActivity p = Robolectric.buildActivity(ProductListActivity.class,
                new Intent().putExtra("category_id", 4L).putExtra("category_name", "Dolci")).setup().get();
        ListView list = p.findViewById(R.id.listCategory);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Pizza ebraica Ciambellette al vino", name(list, 0) + " " + name(list, 1));
        // One tap on the second product is expected to add a single row, id 402, quantity 1.
        shadowOf(list).performItemClick(1);
        db.open();
        List<Menu> rows = db.getAllData();
        assertEquals(1, rows.size());
        assertEquals(402, rows.get(0).getMenuId());
        assertEquals(1, rows.get(0).getQuantity());
    }
}
