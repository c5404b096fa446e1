/*
 * Tests of networking against the local ShopServer: CategoryList loading, refreshing and showing
 * an alert once the server is gone, VolleyCommunicator's callback order on an HTTP error, and
 * GetRequest's header merge.
 */
package com.as.myjewishitaly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.as.myjewishitaly.api.VolleyCommunicator;
import com.as.myjewishitaly.api.request.GetRequest;
import com.as.myjewishitaly.menulist.MenuList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShopTest extends ShopTestCase {
    @Test
    public void categoriesLoadRefreshAndFail() {
        CategoryList list = Robolectric.setupActivity(CategoryList.class);
        ListView rows = list.findViewById(R.id.listCategory);
        // The adapter stays null until the first response, so both checks are needed to avoid a
        // null dereference.
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        ((View) list.findViewById(R.id.imgRefresh)).performClick();
        // After a refresh the progress bar hides and the count is still 2, so reloading replaces
        // the rows instead of appending.
        waitFor(() -> list.findViewById(R.id.prgLoading).getVisibility() == View.GONE);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Primi", ((TextView) row.findViewById(R.id.txtText)).getText().toString());
        shadowOf(rows).performItemClick(1);
        Intent menu = shadowOf(list).getNextStartedActivity();
        assertEquals(MenuList.class.getName(), menu.getComponent().getClassName());
        assertEquals(2L, menu.getLongExtra("category_id", 0));
        assertEquals("Primi", menu.getStringExtra("category_name"));
        // With the server stopped the next refresh fails, and the alert view must become visible.
        shop.stop();
        ((View) list.findViewById(R.id.imgRefresh)).performClick();
        waitFor(() -> list.findViewById(R.id.txtAlert).getVisibility() == View.VISIBLE);
    }

    @Test
    public void httpErrorReachesOnErrorResponseThenOnFinish() {
        List<String> calls = new ArrayList<>();
        // Each callback is logged; a missing page should give onErrorResponse with a body starting
        // "Not found", then onFinish, and neither success nor network error.
        new VolleyCommunicator(shop.url() + "missing.php", new VolleyCommunicator.VolleyResponseListener() {
            public void onSuccessResponse(String result) { calls.add("success"); }
            public void onErrorResponse(String result) { calls.add(result); }
            public void onNetworkErrorResponse(VolleyError error) { calls.add("network"); }
            public void onFinish() { calls.add("finish"); }
        }).sendGETRequest();
        waitFor(() -> calls.contains("finish"));
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("Not found"));
    }

    @Test
    public void getRequestContentTypeOverridesCallerHeaders() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "text/plain");
        headers.put("Accept-Language", "it");
        // The content type argument replaces the caller's Content-Type, while other caller headers
        // such as Accept-Language pass through.
        Map<String, String> sent = new GetRequest(shop.url(), headers, "application/json", null, null).getHeaders();
        assertEquals("application/json", sent.get("Content-Type"));
        assertEquals("it", sent.get("Accept-Language"));
    }
}
