package dev.elmerix.ixiaocun.moudle.trible;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.elmerix.ixiaocun.R;
import dev.elmerix.ixiaocun.TestServer;
import dev.elmerix.ixiaocun.server.User;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Setup for the activity tests: the seed activities (trible.json) and requests made as another user. */
final class Tribes {
    /** The seed seller (user.json, with a complete seller profile) and a buyer. */
    static final String SELLER = "13800138000";
    static final String BUYER = "13900139000";
    /** Seed activities of the seller at 571001: priced pick-up (limit 4), free (limit 2), delivered, finished. */
    static final String STRAWBERRY = "A1001";
    static final String READING = "A1002";
    static final String EGGS = "A1003";
    static final String SPRING = "A1004";

    private Tribes() {
    }

    /** The body of a request posted as user (auid header), content as JSON. */
    static JsonObject post(User user, String path, String content) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(TestServer.get().baseUrl() + path).openConnection();
            http.setRequestMethod("POST");
            http.setDoOutput(true);
            http.setRequestProperty("auid", user.auid);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("content=" + URLEncoder.encode(content, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner text = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return JsonParser.parseString(text.next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** user joins number of the activity; the new order number. */
    static String join(User user, String activitycode, int number, int unitprice) {
        JsonObject reply = post(user, "/v1/activity/order/create", "{\"activitycode\":\"" + activitycode + "\",\"number\":" + number
                + ",\"unitprice\":" + unitprice + ",\"deliver\":{\"address\":\"文一西路 1 号\"}}").getAsJsonObject("result");
        if (!reply.get("result").getAsBoolean()) {
            throw new AssertionError(reply.toString());
        }
        return reply.get("orderno").getAsString();
    }

    /** The order as its buyer or the activity's initiator sees it. */
    static JsonObject order(User user, String activitycode, String orderno) {
        return post(user, "/v1/activity/order/query", "{\"activitycode\":\"" + activitycode + "\",\"orderno\":\"" + orderno + "\"}")
                .getAsJsonObject("result");
    }

    /** The activity as user sees it (ActivityDetail). */
    static JsonObject activity(User user, String activitycode) {
        return post(user, "/v1/activity/info/query", "{\"activitycode\":\"" + activitycode + "\"}").getAsJsonObject("result");
    }

    static ActivityDetailActivity detail(String activitycode) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("activitycode", activitycode);
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        TestServer.await(() -> ((TextView) detail.findViewById(R.id.tv_activity_detail_title)).length() > 0);
        return detail;
    }

    /** Lets the tap guard of the bound buttons (one tap at a time) open again. */
    static void settle() {
        TestServer.await(() -> true);
    }

    /** The rows of a list, without its footer. */
    static int rows(ListView list) {
        return list.getCount() - list.getFooterViewsCount();
    }

    static ActivityOrderActivity orderPage(int pagetype, String activitycode, String orderno) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityOrderActivity.class).putExtra("pagetype", pagetype)
                .putExtra("activitycode", activitycode).putExtra("orderno", orderno);
        return Robolectric.buildActivity(ActivityOrderActivity.class, intent).setup().get();
    }

    /** The screen from started last, built from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        TestServer.await(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return dev.elmerix.ixiaocun.moudle.login.Users.next(from, type);
    }
}
