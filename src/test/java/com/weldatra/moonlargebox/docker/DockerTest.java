/*
 * Checks the box screens against the test server's seeded stores, boxes and opens. It covers the
 * stock overview's counts, a warehouse account's view, the paged box list and its empty state, and
 * the link to the recycling explanation. openDocker signs in and returns the overview's
 * controller, so a test can reach a started screen through LockScreenTest's open helper.
 */
package com.weldatra.moonlargebox.docker;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.docker.DockerActivity;
import com.weldatra.moonlargebox.app.docker.DockerListActivity;
import com.weldatra.moonlargebox.app.docker.RetrieveExplainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

/** Box stock, box list, recycling explanation. */
public class DockerTest extends LockScreenTest {

    private ActivityController<DockerActivity> openDocker(String mobile) {
        signInWithAccount(mobile);
        return Robolectric.buildActivity(DockerActivity.class).setup();
    }

    @Test
    public void stockOverviewShowsTheStoresCounts() {
        DockerActivity docker = openDocker("13800000001").get();
        // The counts arrive only after the request keyed 15009108 returns, so the wait covers both
        // the request and the stock text.
        waitUntil(() -> server.lastRequest("15009108") != null && "4".equals(text(docker, R.id.docker_stock_num_tv)));
        assertEquals("1", text(docker, R.id.docker_to_be_recycled_num_tv));
        assertEquals("1", text(docker, R.id.docker_in_return_num_tv));
        assertEquals(View.GONE, docker.findViewById(R.id.docker_warehouse_stock_num_ll).getVisibility());
    }

    @Test
    public void warehouseSeesOnlyItsStock() {
        // Giving account 2 storeId 2 shows the warehouse stock row and hides the store-only row.
        server.find("accounts", "id", "2").addProperty("storeId", "2");
        DockerActivity docker = openDocker("13800000002").get();
        waitUntil(() -> "1".equals(text(docker, R.id.docker_warehouse_stock_num_tv)));
        assertEquals(View.VISIBLE, docker.findViewById(R.id.docker_warehouse_stock_num_ll).getVisibility());
        assertEquals(View.GONE, docker.findViewById(R.id.docker_store_type_is_store_ll).getVisibility());
    }

    @Test
    public void boxListPagesWithTheTotal() {
        // eight more boxes (LK10101..LK10108) make two pages; box 1 was opened once
        for (int i = 101; i <= 108; i++) {
            // Each copy of box 1 gets a new id and lockNo, so i=101 gives LK10101. Together with
            // the seeded boxes, the list totals 12.
            JsonObject box = server.find("boxes", "id", "1").deepCopy();
            box.addProperty("id", String.valueOf(i));
            box.addProperty("lockNo", "LK10" + i);
            server.list("boxes").add(box);
        }
        // One successful open of box 1 gives it a use count of 1, while LK10002 stays at 0.
        JsonObject open = new JsonObject();
        open.addProperty("boxId", "1");
        open.addProperty("state", "OPEN_SUCCESS");
        open.addProperty("time", 1765872000000L);
        server.list("opens").add(open);
        ActivityController<DockerActivity> docker = openDocker("13800000001");
        docker.get().findViewById(R.id.docker_stock_num_ll).performClick();
        DockerListActivity list = open(docker, DockerListActivity.class).get();
        RecyclerView rows = list.findViewById(R.id.xrecyclerview);
        // The first page holds LK10001 but not LK10107, so the 12 boxes span more than one page.
        waitUntil(() -> "12".equals(text(list, R.id.docker_list_total_num_tv)) && row(rows, "LK10001") != null);
        assertEquals("1", server.lastRequest("15009105").param("page"));
        assertEquals("1", ((TextView) row(rows, "LK10001").findViewById(R.id.item_docker_list_use_num_tv)).getText().toString());
        assertEquals("0", ((TextView) row(rows, "LK10002").findViewById(R.id.item_docker_list_use_num_tv)).getText().toString());
        assertNull(row(rows, "LK10107"));

        // scrolling to the end loads the next page
        waitUntil(() -> {
            // The scroll is repeated inside the wait until the last copied box appears, since the
            // next page arrives asynchronously.
            rows.scrollBy(0, 10000);
            return row(rows, "LK10108") != null;
        });
        // The second load asks the server for page 2.
        assertEquals("2", server.lastRequest("15009105").param("page"));
    }

    @Test
    public void storeWithoutBoxesShowsTheEmptyPage() {
        for (com.google.gson.JsonElement box : server.list("boxes")) {
            // Marking every box returned leaves the store with nothing to list.
            box.getAsJsonObject().addProperty("returned", true);
        }
        signIn("13800000001");
        DockerListActivity list = Robolectric.buildActivity(DockerListActivity.class).setup().get();
        String empty = list.getString(R.string.hint_empty_status_not_data);
        waitUntil(() -> shows(list.findViewById(android.R.id.content), empty));
        assertEquals("0", text(list, R.id.docker_list_total_num_tv));
        // With zero boxes, the header is hidden and the empty hint shows in its place.
        assertEquals(View.GONE, list.findViewById(R.id.docker_list_header_ll).getVisibility());
    }

    @Test
    public void recyclingRowOpensTheExplanation() {
        ActivityController<DockerActivity> docker = openDocker("13800000001");
        docker.get().findViewById(R.id.docker_to_be_recycled_num_ll).performClick();
        RetrieveExplainActivity explain = open(docker, RetrieveExplainActivity.class).get();
        assertTrue(shows(explain.findViewById(android.R.id.content), "什么是待回收的箱子？"));
    }
}
