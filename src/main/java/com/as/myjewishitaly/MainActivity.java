/*
 * Hosts one fragment at a time in the container view and swaps it when a bottom tab is tapped.
 * Each tap builds a new fragment and replaces the current one, so no fragment state carries over
 * between tabs.
 */
package com.as.myjewishitaly;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.as.myjewishitaly.fragments.CartFragment;
import com.as.myjewishitaly.fragments.HomeFragment;
import com.as.myjewishitaly.fragments.MapFragment;
import com.as.myjewishitaly.fragments.OrderFragment;
import com.as.myjewishitaly.fragments.ProductCategoryFragment;

/**
 * The launcher: a container for the screens' fragments and a bottom row of buttons that swaps
 * them, HomeFragment first.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // On recreation the fragment manager restores the fragment that was shown; adding
        // HomeFragment again here would replace it.
        if (savedInstanceState == null) {
            show(new HomeFragment());
        }
    }

    /**
     * The tab views call this from the layout. Any id not listed falls back to HomeFragment.
     */
    public void onTabClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_order:
                show(new OrderFragment());
                break;
            case R.id.tab_products:
                show(new ProductCategoryFragment());
                break;
            case R.id.tab_cart:
                show(new CartFragment());
                break;
            case R.id.tab_map:
                show(new MapFragment());
                break;
            default:
                show(new HomeFragment());
        }
    }

    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }
}
