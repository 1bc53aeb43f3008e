package com.fw.wifi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fw.Await;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Copy-on-write lists, because the handlers may add while the test thread reads them and takes
     * sublists.
     */
    final List<Integer> serverMessages = new CopyOnWriteArrayList<Integer>();
    final List<Integer> clientMessages = new CopyOnWriteArrayList<Integer>();
    final List<Object> clientPayloads = new CopyOnWriteArrayList<Object>();
    /**
     * Counted down once the client is told of the server's interrupt; that releases the stalled
     * progress callback.
     */
    final CountDownLatch interrupted = new CountDownLatch(1);
    /**
     * volatile because it is set on the test thread and read and cleared in the client's callback.
     */
    volatile boolean holdFirstProgress;
    SocketServer server;
    SocketClient client;

    @Before
    public void connect() throws Exception {
        server = new SocketServer(folder.newFolder("received").getPath());
        server.setEventHandler(new SocketServer.EventHandler() {
            public void notifyServerMessage(SocketServer.Message msg) {
                serverMessages.add(msg.msg);
            }

            public void notifyServerProgress(int total, int progress) {
            }
        });
        server.receive();
        client = new SocketClient("127.0.0.1", WifiApConst.SERVER_PORT);
        client.setEventHandler(new SocketClient.EventHandler() {
            public void notifyClientMessage(SocketClient.Message msg) {
                clientMessages.add(msg.msg);
                clientPayloads.add(msg.obj);
                if (msg.msg == WifiApConst.MSG_SERVER_FILE_TRANSFER_INTERRUPT)
                    interrupted.countDown();
            }

            public void notifyClientProgress(int total, int progress) {
                // Only the first progress call after the flag is set waits, for at most 10
                // seconds; after that, or if the waiting thread is interrupted, sending goes on.
                if (holdFirstProgress) {
                    holdFirstProgress = false;
                    try {
                        interrupted.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        client.connect();
        // Both sides must see the control connection before any test sends.
        Await.until(() -> server.isConnectControlSocket() && client.isConnectControlSocket());
    }

    @After
    public void close() {
        client.close();
        server.closeServer();
    }

    private File file(String name, int size) throws Exception {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++)
            bytes[i] = (byte) (i * 31 + size);
        File file = folder.newFile(name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private void send(File file) throws Exception {
        // Only messages after this index count, so a completion left over from an earlier file
        // can't end the wait.
        final int done = clientMessages.size();
        client.SendFile(file.getPath());
        Await.until(() -> clientMessages.subList(done, clientMessages.size()).contains(WifiApConst.MSG_TRANSFER_COMPLETE));
    }

    @Test
    public void twoFilesArriveByteForByteUnderTheirNames() throws Exception {
        File text = file("notes.txt", 5000);
        File apk = file("game.apk", 70000);
        // a file that is gone sends nothing
        client.SendFile(new File(folder.getRoot(), "gone.txt").getPath());
        // A missing file makes the client report MSG_SOCKET_ERROR, and the test waits for that
        // before it sends real files.
        Await.until(() -> clientMessages.contains(WifiApConst.MSG_SOCKET_ERROR));
        send(text);
        send(apk);
        File dir = new File(server.mFileDir);
        // The server sorts files by type: the text file lands under file/ and the APK under app/.
        assertFalse(new File(dir, "file/gone.txt").exists());
        assertArrayEquals(Files.readAllBytes(text.toPath()), Files.readAllBytes(new File(dir, "file/notes.txt").toPath()));
        assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(dir, "app/game.apk").toPath()));
        assertTrue(serverMessages.contains(WifiApConst.MSG_NEW_FILE_NAME));
        // The APK's path comes back to the client as a message payload.
        assertTrue(clientPayloads.contains(apk.getPath()));
    }

    @Test
    public void theReceiversInterruptDropsTheFileInTransfer() throws Exception {
        // 300000 bytes keeps the transfer under way when the interrupt is sent.
        File big = file("movie.mp4", 300000);
        holdFirstProgress = true;
        client.SendFile(big.getPath());
        // The interrupt goes out only once the server has the file's name, so a transfer is in
        // progress.
        Await.until(() -> serverMessages.contains(WifiApConst.MSG_NEW_FILE_NAME));
        server.sendMessage(new SocketServer.Message(WifiApConst.MSG_SERVER_FILE_TRANSFER_INTERRUPT, null));
        Await.until(() -> serverMessages.contains(WifiApConst.MSG_SOCKET_ERROR));
        // The partial file under video/ is gone, and the client never reports completion.
        assertFalse(new File(server.mFileDir, "video/movie.mp4").exists());
        assertFalse(clientMessages.contains(WifiApConst.MSG_TRANSFER_COMPLETE));
        // the control connection stays: the next file goes through
        send(file("next.txt", 10));
        assertTrue(new File(server.mFileDir, "file/next.txt").exists());
    }

    @Test
    public void aFailedConnectIsTriedAgainOnANewSocketAndCloseEndsTheDataRetries() throws Exception {
        // Nothing listens on 9888 or 9889 yet, so this connect fails; the shared handler puts the
        // failure into clientMessages.
        SocketClient other = new SocketClient("127.0.0.1", 9888);
        other.setEventHandler(client.mEventHandler);
        other.connect();
        // Taken right after connect, so the test can check that the failed socket is closed and
        // that the next connect uses a new one.
        Socket failed = other.mControlSocket;
        Await.until(() -> clientMessages.contains(WifiApConst.MSG_CLIENT_CONNECT_CONTROL_SOCKET_FAIURE));
        assertTrue(failed.isClosed());
        // Only 9889 listens: the control connection succeeds there, while data connects to 9888
        // keep failing.
        try (ServerSocket control = new ServerSocket(9889)) {
            other.connect();
            Await.until(() -> other.isConnectControlSocket());
            // nothing listens on the data port: each failed connect is tried again until close()
            other.SendFile(file("late.txt", 10).getPath());
            Callable<Integer> failures = () -> Collections.frequency(clientMessages, WifiApConst.MSG_CLIENT_CONNECT_SOCKET_FAIURE);
            // Two failures show that the data connect is retried.
            Await.until(() -> failures.call() >= 2);
            other.close();
            // The first sleep lets a retry already under way finish; after that the count must
            // stay the same for another 1.5 seconds.
            Thread.sleep(1000);
            int afterClose = failures.call();
            Thread.sleep(1500);
            assertEquals(afterClose, (int) failures.call());
        }
    }

    @Test
    public void aQuitClosesTheOtherSide() throws Exception {
        server.sendMessage(new SocketServer.Message(WifiApConst.MSG_SERVER_QUIT, null));
        // The client must receive the quit and drop its control socket.
        Await.until(() -> clientMessages.contains(WifiApConst.MSG_SERVER_QUIT) && !client.isConnectControlSocket());

        // The same client can connect again after a quit.
        client.connect();
        Await.until(() -> server.isConnectControlSocket() && client.isConnectControlSocket());
        client.sendMessage(new SocketClient.Message(WifiApConst.MSG_CLIENT_QUIT, null));
        Await.until(() -> serverMessages.contains(WifiApConst.MSG_CLIENT_QUIT) && server.mControlSocket.isClosed());
    }
}
