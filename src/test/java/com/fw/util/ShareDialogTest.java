/*
 * Robolectric tests of ShareAppsHelper's share dialog. Each test registers fake ACTION_SEND apps
 * with Device.shareTarget, calls shareFile, waits for the dialog, reads the target labels from its
 * GridView, clicks one and checks the Intent the activity starts. Before each test, activity and
 * helper are made fresh and apk is a real file in a temporary folder. dialogGrid waits on
 * helper.mShareDialog, so a test sets that field to null before it shares a second time. started()
 * takes the started intents off in order, so each call sees the next one.
 */
package com.fw.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import appserver.AppServer;
import com.fw.Await;
import com.fw.Device;
import com.fw.api.API;
import com.fw.appshare.MainActivity;
import com.fw.appshare.ShareFileOpenActivity;
import com.fw.bean.ApkItem;
import com.fw.bean.FileItem;
import com.fw.bean.ShareIntent;
import com.waiting.share.R;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    MainActivity activity;
    ShareAppsHelper helper;
    File apk;

    @Before
    public void open() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new ShareAppsHelper(activity);
        apk = new File(folder.newFolder("apps"), "game.apk");
        // Gives the shared app real bytes to send and compare; the test needs the build's
        // target/resources.ap_, and Files.copy throws if that file is missing.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath());
    }

    /** Apps on the device that take ACTION_SEND of the given types. */
    private void apps(String[] labels, String... types) {
        for (String label : labels) {
            // WeChat gets com.tencent.mm, the package the reminder test later expects to receive
            // the file; every other label becomes com.example. plus its lowercased form, so "Chat"
            // gives com.example.chat, as the first test checks.
            String pkg = label.equals("WeChat") ? "com.tencent.mm" : "com.example." + label.toLowerCase();
            // One target is registered per type, so an app given two types is registered twice;
            // the first test still expects each label only once in the grid.
            for (String type : types)
                Device.shareTarget(new Intent(Intent.ACTION_SEND).setType(type), pkg, label);
        }
    }

    private ApkItem apkItem() {
        ApkItem item = new ApkItem();
        item.filePath = apk.getPath();
        item.fileName = "game";
        item.fileSize = apk.length();
        // fileType 1 matches the share type 1 that every test passes to shareFile; pkgName is the
        // package whose share count the first test reads back from the server.
        item.fileType = 1;
        item.pkgName = "com.fw.appshare";
        return item;
    }

    private GridView dialogGrid(int id) throws Exception {
        // Reads helper.mShareDialog as the last shareFile left it, so without the reset to null
        // before a second share this would return the old dialog at once.
        Await.until(() -> helper.mShareDialog != null && helper.mShareDialog.isShowing());
        return (GridView) helper.mShareDialog.findViewById(id);
    }

    private static List<String> labels(GridView grid) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            labels.add(((ShareIntent) grid.getAdapter().getItem(i)).label);
        return labels;
    }

    private static void pick(GridView grid, String label) {
        // The label must be in the grid; indexOf gives -1 for a missing one, and the click then
        // has no valid item.
        int position = labels(grid).indexOf(label);
        // The item view is built by the adapter, and the position also serves as the row id.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    private Intent started() throws Exception {
        // peek waits without taking the intent, and the get on the next line removes it, so the
        // next call to started() returns the intent after it.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void anAppGoesToTheTargetPicked() throws Exception {
        apps(new String[] {"Mail", "Chat", "Notes"}, "text/plain", "image/png");
        helper.shareFile(activity, apkItem(), 1, false, false);
        GridView grid = dialogGrid(R.id.gridview_apps);
        // Three apps, each registered for two types, plus the "Download link" entry make 4.
        assertEquals(4, labels(grid).size());
        assertTrue(labels(grid).containsAll(java.util.Arrays.asList("Mail", "Chat", "Notes", "Download link")));
        // The server must run while the pick reports the share and while the count is queried;
        // finally stops it even when an assertion fails.
        AppServer server = new AppServer(80);
        try {
            pick(grid, "Chat");
            Intent sent = started();
            assertEquals("com.example.chat", sent.getComponent().getPackageName());
            // The stream's path is the APK's own path, so the app file is sent as it is.
            assertEquals(apk.getPath(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
            // the app's package is what TOP100 counts
            Await.until(() -> !"0".equals(API.getAppShareInfo(activity, "com.fw.appshare").shareNum));
        } finally {
            server.stop();
        }

        // a file share offers the radar too
        FileItem image = new FileItem();
        image.filePath = folder.newFile("sea.png").getPath();
        image.fileName = "sea.png";
        image.fileType = 2;
        // Reset so that dialogGrid waits for the dialog of this share, not the one already shown.
        helper.mShareDialog = null;
        helper.shareFile(activity, image, 2, false, false);
        assertTrue(labels(dialogGrid(R.id.gridview_apps)).contains("Radar send"));
    }

    @Test
    public void theTargetUsedLastComesBeforeTheOthers() throws Exception {
        apps(new String[] {"Alpha", "Beta", "Zeta"}, "text/plain");
        helper.shareFile(activity, apkItem(), 1, false, false);
        GridView grid = dialogGrid(R.id.gridview_apps);
        assertTrue(labels(grid).indexOf("Alpha") < labels(grid).indexOf("Zeta"));
        pick(grid, "Zeta");
        // Waits until the pick has gone through and takes its intent off the queue before the
        // dialog is opened again.
        started();
        helper.mShareDialog = null;
        helper.shareFile(activity, apkItem(), 1, false, false);
        grid = dialogGrid(R.id.gridview_apps);
        // After Zeta is picked once, a fresh dialog puts it ahead of Alpha.
        assertTrue(labels(grid).indexOf("Zeta") < labels(grid).indexOf("Alpha"));
    }

    @Test
    public void knownTargetsComeByTheirRankWhateverTheirLabels() throws Exception {
        // by label WhatsApp comes first, so the sort reaches it only as the other side
        Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.whatsapp", "Chat");
        Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.dropbox.android", "Files");
        helper.shareFile(activity, apkItem(), 1, false, false);
        List<String> labels = labels(dialogGrid(R.id.gridview_apps));
        assertTrue(labels.indexOf("Chat") < labels.indexOf("Files"));
    }

    @Test
    public void aZipReminderSendsTheAppAsAShareFileThatTheAppInstalls() throws Exception {
        apps(new String[] {"WeChat", "Mail"}, "text/plain");
        helper.shareFile(activity, apkItem(), 1, false, false);
        pick(dialogGrid(R.id.gridview_apps), "WeChat");
        // Picking WeChat starts nothing at first: a reminder dialog appears, and its first message
        // must mention the .share extension.
        AlertDialog reminder = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(reminder.isShowing());
        assertTrue(((TextView) reminder.findViewById(R.id.reminder_dialog_msg1)).getText().toString().contains(".share"));
        reminder.findViewById(R.id.reminder_dialog_method1_bt).performClick();
        // The first method sends a text carrying the market link to the app's own package instead
        // of a file.
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("market://details?id=com.fw.appshare"));

        helper.mShareDialog = null;
        helper.shareFile(activity, apkItem(), 1, false, false);
        pick(dialogGrid(R.id.gridview_apps), "WeChat");
        // The second method sends the app to com.tencent.mm as a file whose name ends in
        // Utility.SHARE_FILE_POSTFIX.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.reminder_dialog_method2_bt).performClick();
        Intent sent = started();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        File share = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(share.getName().endsWith(Utility.SHARE_FILE_POSTFIX));

        // the friend's phone: the .share file arrives and the app opens it
        File received = new File(folder.newFolder("download"), share.getName());
        // A copy in another folder plays the received file, so the check can't pass by reading the
        // sender's file.
        Files.copy(share.toPath(), received.toPath());
        ShareFileOpenActivity open = Robolectric.buildActivity(ShareFileOpenActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(received))).setup().get();
        // Opening the .share file must start an installer intent at once, with the APK MIME type
        // and data whose bytes equal the original APK.
        Intent install = shadowOf(open).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
        // a dotted file name in a dotted folder
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("file:///sdcard/my.apps/com.example.quill.share"));
        // The package manager must resolve a .share path with dots in both folder and file name to
        // ShareFileOpenActivity as its first match.
        assertEquals(ShareFileOpenActivity.class.getName(),
                activity.getPackageManager().queryIntentActivities(view, 0).get(0).activityInfo.name);
    }

    @Test
    public void moreThanEightTargetsPutTheRestBehindMore() throws Exception {
        apps(new String[] {"A1", "A2", "A3", "A4", "A5", "A6", "A7", "A8", "A9"}, "text/plain");
        helper.shareFile(activity, apkItem(), 1, false, false);
        // Nine apps plus "Download link" make ten targets: eight fill the main grid, and the other
        // two go to the more grid.
        assertEquals(8, labels(dialogGrid(R.id.gridview_apps)).size());
        GridView more = (GridView) helper.mShareDialog.findViewById(R.id.gridview_apps_more);
        assertEquals(2, labels(more).size());
        // The more grid is already filled but stays hidden until layout_more is clicked.
        assertEquals(View.GONE, more.getVisibility());
        helper.mShareDialog.findViewById(R.id.layout_more).performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        pick(more, labels(more).get(0));
        // A target picked from the more grid starts an explicit intent, as one from the main grid
        // does.
        assertTrue(started().getComponent() != null);
    }
}
