package com.quarilor.newenergy;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quarilor.newenergy.activity.FileSelectActivity;
import com.quarilor.newenergy.bean.UploadPictureBean;
import com.quarilor.newenergy.camera.OrdinaryCameraPreviewActivity;
import com.quarilor.newenergy.fragment.home.activity.CurrentProjectActivity;
import com.quarilor.newenergy.fragment.my.activity.HistoryListActivity;
import com.quarilor.newenergy.http.OkHttpModel;
import com.quarilor.newenergy.server.StubServer;
import com.quarilor.newenergy.utils.SharedPreferencesUtil;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: one stub server for the whole test JVM (the app's Urls read its address once,
 * from the system property newenergy.baseurl), logging in as a seeded user, and running the main
 * looper until an answer from the server has been handled.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Starts the stub server once per JVM and points the app at it. Also gives each test a fresh
     * click guard and event bus (see resetClickGuard and freshEventBus); call it in @Before.
     */
    public static synchronized String server() {
        serverBack();
        resetClickGuard();
        freshEventBus();
        return baseUrl();
    }

    private static OkHttpClient.Builder appClient;

    /**
     * Until serverBack() (or the next server()), every request the app sends through OkHttpModel fails
     * as when the server cannot be reached (body null), or gets this body as its answer.
     */
    public static void serverAnswers(String body) {
        OkHttpModel app = OkHttpModel.getInstance();
        if (appClient == null) {
            appClient = ReflectionHelpers.getField(app, "client");
        }
        ReflectionHelpers.setField(app, "client", new OkHttpClient.Builder().addInterceptor(chain -> {
            if (body == null) {
                throw new ConnectException("Failed to connect to " + chain.request().url());
            }
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("text/html"), body)).build();
        }));
    }

    /** The app's requests reach the stub server again. */
    public static void serverBack() {
        if (appClient != null) {
            ReflectionHelpers.setField(OkHttpModel.getInstance(), "client", appClient);
            appClient = null;
        }
    }

    /** The app's requests (through OkHttpModel) that have not ended yet. */
    public static int requestsRunning() {
        OkHttpClient.Builder client = ReflectionHelpers.getField(OkHttpModel.getInstance(), "client");
        return client.build().dispatcher().runningCallsCount();
    }

    /** The stub server's base URL, without the per-test resets of server(). */
    public static synchronized String baseUrl() {
        String url = System.getProperty("newenergy.baseurl");
        if (url == null || System.getProperty("newenergy.test.server") == null) {
            url = StubServer.start(0).baseUrl();
            System.setProperty("newenergy.baseurl", url);
            System.setProperty("newenergy.test.server", "1");
        }
        return url;
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not met in time");
    }

    /** Posts a JSON body to the server (as the app's JSON requests do) and returns the answer. */
    public static JsonObject post(String path, String token, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(new String(bytes.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in on the server and stores token and role as LoginActivity does. Returns the token. */
    public static String login(String username, String password) {
        JsonObject answer = post("/wx/app/login", null,
                "{\"username\":\"" + username + "\",\"password\":\"" + password + "\"}");
        String token = answer.get("token").getAsString();
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "token", token);
        SharedPreferencesUtil.save(RuntimeEnvironment.getApplication(), "userRole", answer.get("userRole").getAsString());
        return token;
    }

    /**
     * Clicks and runs the main looper, which shows posted toasts and lets ButterKnife's click
     * debouncing (one flag for the whole app) take the next click.
     */
    public static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Forgets AppUtils' last accepted click and turns ButterKnife's click debouncing back on. The
     * sandbox keeps statics from test to test while the clock starts again, so a guarded click in a
     * later test would be refused; server() calls it.
     */
    public static void resetClickGuard() {
        try {
            java.lang.reflect.Field f = com.quarilor.newenergy.utils.AppUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, -1L);
            java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Gives EventBus.getDefault() a new bus. Screens of earlier tests that were never destroyed
     * stay subscribed to the old one, and would otherwise reload with their dead token on this
     * test's events (their 106 toast then lands here); server() calls it.
     */
    public static void freshEventBus() {
        try {
            java.lang.reflect.Field f = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Moves the clock on so that AppUtils.isClickable lets the next click through. */
    public static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    /** Clicks the activity's view with this id once the clock has moved on (see later), as a user's next tap. */
    public static void clickGuarded(Activity a, int id) {
        later();
        click(a.findViewById(id));
    }

    /** The file at i of the activity's grid of files. */
    public static UploadPictureBean file(Activity a, int grid, int i) {
        return (UploadPictureBean) ((GridView) a.findViewById(grid)).getAdapter().getItem(i);
    }

    /** How many files the activity's grid shows, besides its add cell. */
    public static int files(Activity a, int grid) {
        return ((GridView) a.findViewById(grid)).getAdapter().getCount() - 1;
    }

    /** Taps a cell of the activity's grid and runs the main looper. */
    public static void tapCell(Activity a, int grid, int i) {
        GridView gv = a.findViewById(grid);
        gv.performItemClick(gv.getAdapter().getView(i, null, gv), i, i);
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses a cell of the activity's grid; returns whether the grid took it. */
    public static boolean longPressCell(Activity a, int grid, int i) {
        GridView gv = a.findViewById(grid);
        return gv.getOnItemLongClickListener().onItemLongClick(gv, null, i, i);
    }

    /** A TextView's text. */
    public static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The text of the activity's TextView with this id. */
    public static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** A member of a JSON object as a string. */
    public static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    /** Runs the main looper until the latest toast shows this text. */
    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Logs a seeded user in (password = name) without touching the app's stored session; returns the token. */
    public static String token(String user) {
        return str(post("/wx/app/login", null, "{\"username\":\"" + user + "\",\"password\":\"" + user + "\"}"), "token");
    }

    /** Posts the reviewer's v1/check of a record of the form (its URL name, e.g. projectInstall); asserts it was taken. */
    public static void check(String reviewer, String form, String id, String status, String remark) {
        JsonObject a = post("/wx/" + form + "/v1/check", reviewer,
                "{\"id\":\"" + id + "\",\"status\":\"" + status + "\",\"remark\":\"" + remark + "\"}");
        assertEquals(a.toString(), 0, a.get("code").getAsInt());
    }

    /** The token the app stored at login. */
    public static String appToken() {
        return SharedPreferencesUtil.getMessage(RuntimeEnvironment.getApplication(), "token", "");
    }

    /** Reads a record of the form with the app's own session (a login would end it). */
    public static JsonObject record(String form, String id) {
        return post("/wx/" + form + "/info/" + id, appToken(), "{}").getAsJsonObject("data");
    }

    /** As admin, a new construction project whose first stage the reviewer passed: data of the stage-1 save (id, projectId, number). */
    public static JsonObject newProject(String customer) {
        JsonObject d = post("/wx/projectInstall/save", login("admin", "admin"),
                "{\"progressId\":1,\"typeId\":2,\"username\":\"" + customer + "\"}").getAsJsonObject("data");
        check(token("reviewer"), "projectInstall", str(d, "id"), "1", "ok");
        return d;
    }

    /** Answers the screen's last permission request as the system does (dispatchRequestPermissionsResult): all granted. */
    public static void grantAsked(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        if (asked == null) {
            return; // the screen asked for none
        }
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[asked.requestedPermissions.length]);
        ReflectionHelpers.callInstanceMethod(Activity.class, a, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, asked.requestCode), ClassParameter.from(Intent.class, answer));
    }

    /** A new file of that name in the cache directory, holding these bytes. */
    private static File cacheFile(String name, byte[] content) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /**
     * Answers the camera screen the activity started last (request 320) as OrdinaryCameraPreviewActivity
     * does: the path of a new photo, plus the given extras (name, value, ...). Returns the photo.
     */
    public static File takePhoto(Activity a, String... extras) {
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrdinaryCameraPreviewActivity.class.getName(), camera.intent.getComponent().getClassName());
        assertEquals(320, camera.requestCode);
        File photo = cacheFile("IMG_" + System.nanoTime() + ".jpg", new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        Intent result = new Intent().putExtra("path", photo.getPath());
        for (int i = 0; i < extras.length; i += 2) {
            result.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, result);
        return photo;
    }

    /** Answers the file selection the activity started last (request 101) as FileSelectActivity does: a fileList of one new file. */
    public static void selectFile(Activity a, String name) {
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FileSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(101, pick.requestCode);
        UploadPictureBean picked = new UploadPictureBean();
        picked.setFileName(name);
        picked.setLocalPath(cacheFile(name, ("content of " + name).getBytes(StandardCharsets.UTF_8)).getPath());
        ArrayList<UploadPictureBean> list = new ArrayList<>();
        list.add(picked);
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileList", list));
    }

    /**
     * Opens the project screen as the project list does, taps the detail of a stage row and closes the
     * screen again (leaving EventBus). Returns the start this asked for, or null.
     */
    public static Intent openStage(String projectId, int row) {
        ActivityController<CurrentProjectActivity> c = Robolectric.buildActivity(CurrentProjectActivity.class,
                new Intent().putExtra("projectId", projectId)).setup();
        ListView lv = c.get().findViewById(R.id.activity_current_project_layout_progress_lv);
        waitFor(() -> lv.getAdapter().getCount() > row);
        click(lv.getAdapter().getView(row, null, lv).findViewById(R.id.layout_project_progress_item_detail));
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        while (shadowOf(c.get()).getNextStartedActivityForResult() != null) {
            // the same start is also listed among the starts for a result
        }
        c.pause().stop().destroy();
        return next;
    }

    /** My > 表单列表, tab of the flow typeId: taps 使用该存稿 on the stage's draft of the project number; returns the start. */
    public static Intent openDraft(int typeId, String number, String progressId) {
        ActivityController<HistoryListActivity> c = Robolectric.buildActivity(HistoryListActivity.class).setup();
        RecyclerView[] rv = new RecyclerView[1];
        waitFor(() -> {
            for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
                if (f.getArguments() != null && f.getArguments().getInt("typeId") == typeId && f.getView() != null) {
                    rv[0] = f.getView().findViewById(R.id.fragment_build_list_layout_rv);
                }
            }
            return rv[0] != null && rv[0].getAdapter().getItemCount() > 0;
        });
        RecyclerView.Adapter<RecyclerView.ViewHolder> ad = rv[0].getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder vh = ad.createViewHolder(rv[0], ad.getItemViewType(i));
            ad.bindViewHolder(vh, i);
            View use = vh.itemView.findViewById(R.id.layout_project_form_item_useform);
            if (text(vh.itemView.findViewById(R.id.layout_project_form_item_number)).equals("项目编号：" + number) && use != null) {
                click(use);
                Intent next = shadowOf(c.get()).getNextStartedActivity();
                if (progressId.equals(next.getStringExtra("progressId"))) {
                    c.pause().stop().destroy(); // its list listens for submit events
                    return next;
                }
            }
        }
        throw new AssertionError("draft not listed");
    }

    private static final List<ActivityController<?>> STARTED = new ArrayList<>();

    /** Sets a screen up; destroyStarted() destroys it again. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        STARTED.add(c);
        return c.get();
    }

    /** Destroys the screens start() set up, so that none stays subscribed to EventBus; call it in @After. */
    public static void destroyStarted() {
        for (ActivityController<?> c : STARTED) {
            c.pause().stop().destroy();
        }
        STARTED.clear();
    }
}
