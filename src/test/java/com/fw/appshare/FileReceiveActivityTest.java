/*
 * End-to-end test of receiving files. FileReceiveActivity listens on WifiApConst.SERVER_PORT, and
 * a SocketClient on loopback sends a text file and then an APK. The test waits on
 * ReceivedAppsProvider rows to know when both transfers are recorded. It then checks the list
 * rows, the formatted size, the hidden radar and the install intent. The text file must be
 * confirmed complete before the APK is sent.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.Await;
import com.fw.model.ReceivedAppsProvider;
import com.fw.wifi.SocketClient;
import com.fw.wifi.WifiApConst;
import com.waiting.share.R;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FileReceiveActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Counts provider rows that match the selection, where null means all rows. try-with-resources
     * closes the cursor on every poll.
     */
    private int rows(FileReceiveActivity activity, String where) {
        try (Cursor cursor = activity.getContentResolver().query(ReceivedAppsProvider.URI, null, where, null, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void filesSentByAPhoneNearbyAreListedAndInstallable() throws Exception {
        ActivityController<FileReceiveActivity> controller = Robolectric.buildActivity(FileReceiveActivity.class).setup();
        final FileReceiveActivity activity = controller.get();
        File text = folder.newFile("hello.txt");
        Files.write(text.toPath(), "hello, receiver".getBytes("UTF-8"));
        File apk = folder.newFile("demo.apk");
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);

        // The event handler is called from the client's thread while the test thread reads the
        // list, hence the thread-safe list.
        final List<Integer> sent = new CopyOnWriteArrayList<Integer>();
        SocketClient client = new SocketClient("127.0.0.1", WifiApConst.SERVER_PORT);
        client.setEventHandler(new SocketClient.EventHandler() {
            public void notifyClientMessage(SocketClient.Message msg) {
                sent.add(msg.msg);
            }

            public void notifyClientProgress(int total, int progress) {
            }
        });
        client.connect();
        // SendFile needs the control socket, so the test waits for it to connect first.
        Await.until(() -> client.isConnectControlSocket());
        client.SendFile(text.getPath());
        // Waits for the completion message before the second send, so the two transfers do not
        // overlap.
        Await.until(() -> sent.contains(WifiApConst.MSG_TRANSFER_COMPLETE));
        client.SendFile(apk.getPath());
        // Waits for two rows, none of which still carries the package name 'new.file.transfer'.
        Await.until(() -> rows(activity, null) == 2
                && rows(activity, ReceivedAppsProvider.PACKAGE_NAME + " = 'new.file.transfer'") == 0);
        client.close();

        ListView list = activity.mRecvAppsListView;
        // The adapter reports three items for the two files. Rows 1 and 2 hold the files, with the
        // later-sent APK first.
        assertEquals(3, list.getAdapter().getCount());
        View apkRow = list.getAdapter().getView(1, null, list);
        View textRow = list.getAdapter().getView(2, null, list);
        assertEquals("demo.apk", ((TextView) apkRow.findViewById(R.id.item_name)).getText().toString());
        assertEquals("hello.txt", ((TextView) textRow.findViewById(R.id.item_name)).getText().toString());
        // "hello, receiver" is 15 bytes in UTF-8, shown as "15 B".
        assertEquals("15 B", ((TextView) textRow.findViewById(R.id.item_size)).getText().toString());
        assertTrue(activity.mRadarIsHidden);

        // Tapping the APK row's status button must start a package-archive view intent for the
        // copy saved under share_apps/app.
        apkRow.findViewById(R.id.item_status).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("share_apps/app/demo.apk"));
        // Destroying the activity ends its lifecycle before the next test runs.
        controller.destroy();
    }
}
