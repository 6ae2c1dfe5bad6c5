/*
 * Robolectric tests of the four season screens that main opens from options items 3 to 6. Each
 * screen fetches its page, keeps only the itemBody content, adds an image and heading with
 * styling, saves the result under its own file name and shows it in a WebView. The
 * MainThreadWebView shadow, installed through @Config, fails any test in which a screen loads its
 * WebView from a background thread. serve() registers the main feed and the four pages and clears
 * the static theme, and the offline test reads the saved copy back through Dfb_offline.
 */
package com.jalsalio.PannonBajorRss;

import static com.jalsalio.PannonBajorRss.MainTest.choose;
import static com.jalsalio.PannonBajorRss.MainTest.launch;
import static com.jalsalio.PannonBajorRss.MainTest.text;
import static com.jalsalio.PannonBajorRss.SideScreensTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SeasonPagesTest.MainThreadWebView.class)
public class SeasonPagesTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    StandIn server;

    /** Keeps the platform WebView's rule, which Robolectric's leaves out: it is used on the main thread only. */
    @Implements(WebView.class)
    public static class MainThreadWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
            // Throwing here fails the test at the call, rather than letting a load from a worker
            // thread record its data.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                throw new IllegalStateException("A WebView method was called off the main thread");
            }
            super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        }
    }

    /**
     * Puts a header before and a footer after the itemBody div, and a clr div inside it, all of
     * which the screens must drop. The image src is relative or absolute depending on the page.
     */
    static String page(String image) {
        return "<html><body><h2>Fejléc</h2><div class=\"itemBody\">\n<p><img src=\"" + image + "\" /></p>\n"
                + "<p>Tabella: 1. Bayern</p>\n<div class=\"clr\"></div></div><p>Lábléc</p></body></html>";
    }

    @Before
    public void serve() throws Exception {
        // Bundesliga and DFB use relative image paths, which the screens prefix with their page's
        // scheme and host. Champions and Team use absolute paths, which are kept as they are.
        server = new StandIn(folder.getRoot().toPath())
                .put("https://feeds.example/feed/", MainTest.MAIN_FEED)
                .put("http://www.fanclub.example/szezon/bundesliga.html?tmpl=component", page("/kep/bl.png"))
                .put("http://www.clubsite.example/szezon/bajnokok-ligaja.html?tmpl=component", page("http://kepek.example/cl.png"))
                .put("http://www.clubsite.example/szezon/dfb-kupa.html?tmpl=component", page("/kep/dfb.png"))
                .put("http://www.fanclub.example/csapatok/a-csapat.html?tmpl=component", page("http://kepek.example/csapat.png"));
        AppPreferences.themeName = null;
    }

    /**
     * The test polls for the start instead of assuming it happened during the click, and next then
     * consumes the intent and builds the screen.
     */
    static <T extends Activity> T open(main activity, int item, Class<T> screen) throws Exception {
        choose(activity, item);
        StandIn.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity, screen);
    }

    static String shown(Activity screen) throws Exception {
        WebView webView = screen.findViewById(R.id.webView1);
        // Polls until the WebView holds non-empty data, so this helper never returns for a page
        // that loads as empty.
        StandIn.waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL().data.length() > 0);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    /**
     * Reads the copy that a screen saved in the app's files directory.
     */
    static String saved(String file) throws Exception {
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), file).toPath()), "UTF-8");
    }

    @Test
    public void seasonPagesKeepTheirItemBodyStyledSavedAndShown() throws Exception {
        main activity = launch(null);
        // The columns are menu item, screen, header title, saved file name and the image src
        // expected after resolving.
        Object[][] pages = {
            {3, Bundesliga.class, "Bundesliga", "Bundesliga", "http://www.fanclub.example/kep/bl.png"},
            {4, Champions.class, "Bajnokok Ligája", "Champions", "http://kepek.example/cl.png"},
            {5, Dfb.class, "DFB-Kupa", "DFB", "http://www.clubsite.example/kep/dfb.png"},
            {6, Team.class, "A csapat", "Team", "http://kepek.example/csapat.png"}};
        for (Object[] expected : pages) {
            Activity screen = open(activity, (Integer) expected[0], (Class<? extends Activity>) expected[1]);
            assertEquals(expected[2], text(screen.getWindow().getDecorView(), R.id.feeddescription));
            String page = shown(screen);
            // The default scheme gives body class basic, a full-width image and the title as an
            // h1.
            assertTrue(page, page.contains("<body class='basic'><img src='" + expected[4] + "' style='width:100%;' /><h1> " + expected[2] + " </h1>"));
            assertTrue(page, page.contains("<p>Tabella: 1. Bayern</p>"));
            assertFalse(page, page.contains("Fejléc") || page.contains("Lábléc") || page.contains("clr"));
            // The saved text equals the shown page exactly, which is what lets Dfb_offline show
            // the same page offline.
            assertEquals(page, saved((String) expected[3]));
            // Every season screen has the About item, titled Névjegy, at id 1.
            assertEquals("Névjegy", shadowOf(screen).getOptionsMenu().findItem(1).getTitle().toString());
        }
    }

    @Test
    public void aPageWithoutAnImageShowsAndAnUnreadableOneClosesItsDialogAndKeepsNoCopy() throws Exception {
        main activity = launch(null);
        Object[][] pages = {
            {3, Bundesliga.class, "http://www.fanclub.example/szezon/bundesliga.html?tmpl=component", "Bundesliga"},
            {4, Champions.class, "http://www.clubsite.example/szezon/bajnokok-ligaja.html?tmpl=component", "Champions"},
            {5, Dfb.class, "http://www.clubsite.example/szezon/dfb-kupa.html?tmpl=component", "DFB"},
            {6, Team.class, "http://www.fanclub.example/csapatok/a-csapat.html?tmpl=component", "Team"}};
        // null: the server has no such page
        String[] unreadable = {null, "<div class=\"itemBody\"><p>Félbeszakadt"};
        for (Object[] page : pages) {
            Class<? extends Activity> screen = (Class<? extends Activity>) page[1];
            // A body with no image must still be shown.
            server.put((String) page[2], "<div class=\"itemBody\"><p>Kép nélkül</p><div class=\"clr\"></div></div>");
            assertTrue(shown(open(activity, (Integer) page[0], screen)).contains("<p>Kép nélkül</p>"));
            for (String body : unreadable) {
                // Removing the earlier saved copy means the exists check reflects this attempt
                // only.
                new File(RuntimeEnvironment.getApplication().getFilesDir(), (String) page[3]).delete();
                Files.deleteIfExists(folder.getRoot().toPath().resolve(((String) page[2]).substring(7)));
                if (body != null) {
                    server.put((String) page[2], body);
                }
                Activity broken = open(activity, (Integer) page[0], screen);
                // The progress dialog must close even when the page cannot be used.
                StandIn.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
                // An empty page is loaded and no copy is kept.
                assertEquals("", shadowOf((WebView) broken.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data);
                assertFalse(new File(broken.getFilesDir(), (String) page[3]).exists());
            }
        }
    }

    @Test
    public void theChampionsSchemePicksTheDarkStyle() throws Exception {
        // A stored Bajnokok Ligája scheme switches the page to body class champions and hides
        // linearLayout1.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("colorscheme", "Bajnokok Ligája").commit();
        Champions screen = open(launch(null), 4, Champions.class);
        assertTrue(shown(screen).contains("<body class='champions'>"));
        assertEquals(View.GONE, screen.findViewById(R.id.linearLayout1).getVisibility());
    }

    @Test
    public void offlineAPageSavedOnlineIsShownAndAnUnsavedOneOpensOffline() throws Exception {
        // Opening the DFB page online saves it under the name DFB.
        String online = shown(open(launch(null), 5, Dfb.class));
        Context context = RuntimeEnvironment.getApplication();
        // With no network and an empty StandIn folder, nothing can be fetched.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        new StandIn(folder.newFolder().toPath());

        // Offline, main lists the feed saved by the first launch.
        main offline = launch(null);
        Dfb_offline saved = open(offline, 5, Dfb_offline.class);
        assertEquals("DFB-Kupa", text(saved.getWindow().getDecorView(), R.id.feeddescription));
        assertEquals(online, shown(saved));
        // Only the DFB page was saved in this test, so the Bundesliga item opens Offline.
        open(offline, 3, Offline.class);
    }
}
