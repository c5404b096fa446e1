package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.as.myjewishitaly.fragments.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HomeTest extends ShopTestCase {
    @Test
    public void startsOnHomeAndListsMenu() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof HomeFragment);
        ListView menu = main.findViewById(R.id.listMainMenu);
        assertEquals(3, menu.getAdapter().getCount());
        shadowOf(menu).performItemClick(1);
        assertEquals(CategoryList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
