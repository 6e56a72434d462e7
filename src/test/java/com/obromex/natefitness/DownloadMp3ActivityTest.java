/*
 * Tests the screen that lists mp3 names fetched over HTTP and downloads a tapped one into the
 * Motivational File or Technique File folder, spending download credit kept by RecordingItemCount.
 * Before each test, a local AudioServer serves a temporary folder whose MotivationAudioFile and
 * TechniquesAudioFile subfolders hold one file each. It listens on the port taken from
 * ServiceUrls.MOTIVATIONAL_URL. Loading and downloading finish asynchronously, so the tests poll
 * with await, which also drains the main looper so that posted results reach the views.
 */
package com.obromex.natefitness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obromex.natefitness.bean.RecordingItemCount;
import com.obromex.natefitness.boxing.PurchaseActivity;
import com.obromex.natefitness.service.ServiceUrls;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import audioserver.AudioServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadMp3ActivityTest {

    static {
        // An audio.server value that is already set is kept; otherwise binding to port 0 finds a
        // free port for the server.
        if (System.getProperty("audio.server") == null) {
            // The socket closes straight away, which frees the port for the server to bind.
            try (ServerSocket socket = new ServerSocket(0)) {
                System.setProperty("audio.server", "http://127.0.0.1:" + socket.getLocalPort());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Rule
    public TemporaryFolder served = new TemporaryFolder();
    private HttpServer server;
    /**
     * Built from the application context; tests set credit through it before the activity starts
     * and read it back afterwards.
     */
    private final RecordingItemCount credit = new RecordingItemCount(RuntimeEnvironment.getApplication());
    private final File motivational = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Motivational File");

    @Before
    public void serve() throws Exception {
        // One file per folder; the space in the technique name checks that such names are fetched
        // and saved unchanged.
        served.newFolder("MotivationAudioFile");
        served.newFolder("TechniquesAudioFile");
        Files.write(served.newFile("MotivationAudioFile/go.mp3").toPath(), "go!".getBytes());
        Files.write(served.newFile("TechniquesAudioFile/jab step.mp3").toPath(), "jab".getBytes());
        // Uses the port from the app's own URL, so the app reaches this server with no further
        // setup.
        server = AudioServer.start(served.getRoot(), URI.create(ServiceUrls.MOTIVATIONAL_URL).getPort());
    }

    @After
    public void stop() {
        // Stopped after each test so the next one can bind the same port.
        server.stop(0);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls up to 250 times, 20 ms apart, for about five seconds in all, idling the main
        // looper each time so that callbacks posted by background work run.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The final check fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    private static ListView listOnceLoaded(DownloadMp3Activity screen) throws InterruptedException {
        ListView list = screen.findViewById(R.id.listviewSong);
        // The list fills only after the asynchronous fetch, so its count is polled.
        await(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    @Test
    public void listsServedNamesAndDownloadWithCreditSavesAndSpendsOne() throws Exception {
        // Two credits, so one download leaves exactly one.
        credit.setDownload(2);
        DownloadMp3Activity screen = Robolectric.buildActivity(DownloadMp3Activity.class).setup().get();
        ListView list = listOnceLoaded(screen);
        assertEquals("go.mp3", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());

        // A null view at position 0 is enough to fire the item-click listener.
        list.performItemClick(null, 0, 0);
        File saved = new File(motivational, "go.mp3");
        await(saved::exists);
        // Credit is polled on its own because it may be spent after the file appears.
        await(() -> credit.getDownload() == 1);
        assertEquals("go!", new String(Files.readAllBytes(saved.toPath())));
        Dialog notice = ShadowDialog.getLatestDialog();
        // The notice dialog shows the full path of the saved file.
        assertEquals(saved.getPath(), ((TextView) notice.findViewById(R.id.textViewPath)).getText().toString());

        // Switching to techniques fetches from the other served folder and saves into Technique
        // File.
        screen.findViewById(R.id.buttonTechnique).performClick();
        ListView techniques = listOnceLoaded(screen);
        assertEquals("jab step.mp3", ((TextView) techniques.getAdapter().getView(0, null, techniques)).getText().toString());
        techniques.performItemClick(null, 0, 0);
        File technique = new File(Environment.getExternalStorageDirectory(), "BowerBoxing/Technique File/jab step.mp3");
        await(technique::exists);
    }

    @Test
    public void unlimitedDownloadSpendsNoCredit() throws Exception {
        // Unlimited applies even with a positive count, so the count must stay at 3.
        credit.setDownloadUnlimited(true);
        credit.setDownload(3);
        DownloadMp3Activity screen = Robolectric.buildActivity(DownloadMp3Activity.class).setup().get();
        listOnceLoaded(screen).performItemClick(null, 0, 0);
        await(() -> new File(motivational, "go.mp3").exists());
        // One more drain lets any credit update posted after the save run before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, credit.getDownload());
    }

    @Test
    public void withoutCreditThePurchaseDialogOpensAndNothingIsFetched() throws Exception {
        // No credit is set here, so the tap must open the purchase dialog.
        DownloadMp3Activity screen = Robolectric.buildActivity(DownloadMp3Activity.class).setup().get();
        listOnceLoaded(screen).performItemClick(null, 0, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonPurchase).performClick();
        assertEquals(PurchaseActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Gives any background download time to write before checking that no file was saved.
        Thread.sleep(200);
        assertFalse(new File(motivational, "go.mp3").exists());
    }

    @Test
    public void serverDownLeavesTheScreenWorkingWithNothingSaved() throws Exception {
        credit.setDownload(1);
        DownloadMp3Activity screen = Robolectric.buildActivity(DownloadMp3Activity.class).setup().get();
        ListView list = listOnceLoaded(screen);
        // The server stops after the list has loaded, so only the download fails.
        server.stop(0);
        list.performItemClick(null, 0, 0);
        await(() -> "Download failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(motivational, "go.mp3").exists());
        // A failed download keeps the credit.
        assertEquals(1, credit.getDownload());

        screen.findViewById(R.id.buttonTechnique).performClick();
        await(() -> "Could not load the files".equals(ShadowToast.getTextOfLatestToast()));
        // A failed list load leaves an empty adapter rather than the earlier motivational rows.
        assertEquals(0, list.getAdapter().getCount());
    }
}
