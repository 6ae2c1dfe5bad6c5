/*
 * Robolectric tests of the main feed screen and of the podcast article screen it opens, run
 * against content put into StandIn under a per-test temporary folder. Each test starts from
 * serve(), which registers the main feed, a large image and the club-news archive feed, and clears
 * the static AppPreferences.themeName so a theme from another test does not carry over.
 * SeasonPagesTest and SideScreensTest share the static helpers launch, row, choose and text.
 * launch returns only once main's list has rows, because the feed loads in the background.
 */
package com.jalsalio.PannonBajorRss;

import static com.jalsalio.PannonBajorRss.StandIn.feed;
import static com.jalsalio.PannonBajorRss.StandIn.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * It is longer than 80 characters, so the list shows its first 80 followed by three dots,
     * while the article shows it whole.
     */
    static final String LONG = "Első bekezdés, amely jóval hosszabb nyolcvan karakternél, ezért a listában levágva látszik.";
    /**
     * Holds two dated items. The first has an _S image and LONG, the second has no image, and
     * their dates format as 2018. Március 05. and 2019. Február 03.
     */
    static final String MAIN_FEED = feed(
            item("Győzelem Münchenben", "<img src=\"https://feeds.example/kep/gyozelem_S.png\" /><p>" + LONG + "</p>",
                    "Mérkőzések", "Mon, 05 Mar 2018 10:00:00 +0000"),
            item("Rövid hír", "<p>Rövid.</p>", "Klubhírek", "Sun, 03 Feb 2019 09:30:00 +0000"));

    @Rule public TemporaryFolder folder = new TemporaryFolder();
    StandIn server;

    @Before
    public void serve() throws Exception {
        // The large image is bajor.png from the app's drawables, registered under the _L name that
        // the article page links in place of the feed's _S one.
        server = new StandIn(folder.getRoot().toPath())
                .put("https://feeds.example/feed/", MAIN_FEED)
                .put("https://feeds.example/kep/gyozelem_L.png", Files.readAllBytes(Paths.get("src/main/res/drawable/bajor.png")))
                .put("http://www.archive.example/tartalom/klub-hirek.feed", feed(item("Klubhír", "<p>x</p>", "Klub", "Tue, 05 Mar 2013 10:00:00 +0000")));
        // themeName is static, so a value set in an earlier test survives into this one unless it
        // is cleared.
        AppPreferences.themeName = null;
    }

    /**
     * setup() runs create, start and resume, and a null intent loads the default feed. Because it
     * polls until rows exist, this helper cannot be used for a feed with no items.
     */
    static main launch(Intent intent) throws Exception {
        main activity = Robolectric.buildActivity(main.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.listView1);
        StandIn.waitFor(() -> list.getAdapter() != null && !list.getAdapter().isEmpty());
        return activity;
    }

    /**
     * Builds the row from the adapter with no view to reuse, so it works whether or not the list
     * has been laid out.
     */
    static View row(main activity, int position) {
        ListView list = activity.findViewById(R.id.listView1);
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks an item of the options menu the screen built, as its user would. */
    static void choose(Activity screen, int item) {
        // performIdentifierAction returns false when the menu has no item with that id, which
        // fails the test.
        assertTrue(shadowOf(screen).getOptionsMenu().performIdentifierAction(item, 0));
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheFeedWithDatesCategoriesSummariesAndImages() throws Exception {
        main activity = launch(null);
        View first = row(activity, 0);
        assertEquals("Győzelem Münchenben", text(first, R.id.title));
        // Mon, 05 Mar 2018 10:00:00 +0000 becomes the year, then the Hungarian month name, then
        // the day.
        assertEquals("2018. Március 05.", text(first, R.id.date));
        assertEquals("Mérkőzések", text(first, R.id.category));
        assertEquals(LONG.substring(0, 80) + "...", text(first, R.id.content));
        ImageView image = first.findViewById(R.id.imageView);
        // The image is set asynchronously, so the test polls until a bitmap drawable replaces the
        // placeholder.
        StandIn.waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertEquals(View.GONE, first.findViewById(R.id.progressBar).getVisibility());

        View second = row(activity, 1);
        assertEquals("2019. Február 03.", text(second, R.id.date));
        assertEquals("Rövid.", text(second, R.id.content));
        // An item whose description has no image keeps the img_bg drawable.
        assertEquals(R.drawable.img_bg, shadowOf(((ImageView) second.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
        // RSS keeps the main feed for offline starts. RSS2 is the file name that SideScreensTest
        // passes to subrssparser for the club-news feed.
        assertTrue(activity.getFileStreamPath("RSS").exists());
        assertTrue(activity.getFileStreamPath("RSS2").exists());
    }

    @Test
    public void headerButtonsOpenTheirCategoryFeeds() throws Exception {
        // Registered before launch, so the Mérkőzések intent captured below has a feed to load.
        server.put("https://feeds.example/category/merkozesek/feed/", feed(item("Döntetlen", "<p>1-1</p>", "Mérkőzések", "Sat, 10 Mar 2018 18:30:00 +0000")));
        main activity = launch(null);
        // Buttons and names pair up by index. The third pair, Mérkőzések, is the one kept for
        // launching.
        int[] buttons = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn33};
        String[] names = {"Klubhírek", "Legfrissebb hírek", "Mérkőzések", "Interjúk", "Mágnestábla"};
        Intent merkozesek = null;
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(names[i], opened.getStringExtra("RSSBLOG"));
            assertEquals(main.class.getName(), opened.getComponent().getClassName());
            // Comparing the whole flag word shows that no flag other than CLEAR_TOP is set.
            assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
            merkozesek = i == 2 ? opened : merkozesek;
        }
        main category = launch(merkozesek);
        assertEquals("Mérkőzések", text(category.getWindow().getDecorView(), R.id.feeddescription));
        assertEquals("Döntetlen", text(row(category, 0), R.id.title));
    }

    @Test
    public void swipeReloadsTheFeedAndEndsTheIndicator() throws Exception {
        main activity = launch(null);
        // The feed changes after the first load, so a new first row proves that the swipe fetched
        // again.
        server.put("https://feeds.example/feed/", feed(item("Friss hír", "<p>Új</p>", "Klubhírek", "Tue, 06 Mar 2018 08:00:00 +0000")));
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // The listener that main registered is private to SwipeRefreshLayout. Reading mListener by
        // reflection lets the test call it as a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        StandIn.waitFor(() -> !swipe.isRefreshing());
        assertEquals("Friss hír", text(row(activity, 0), R.id.title));
    }

    @Test
    public void offlineStartListsTheCachedFeedOrOpensOffline() throws Exception {
        new StandIn(folder.newFolder().toPath());
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, main takes its offline path.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        // With no RSS file saved, main starts Offline and finishes itself.
        main nothingSaved = Robolectric.buildActivity(main.class).setup().get();
        assertEquals(Offline.class.getName(), shadowOf(nothingSaved).getNextStartedActivity().getComponent().getClassName());
        assertTrue(nothingSaved.isFinishing());

        // Writing the RSS file directly gives main a saved feed to list.
        Files.write(new File(context.getFilesDir(), "RSS").toPath(),
                feed(item("Mentett hír", "<p>Offline is olvasható.</p>", "Interjúk", "Fri, 09 Mar 2018 12:00:00 +0000")).getBytes("UTF-8"));
        main saved = launch(null);
        assertEquals("Mentett hír", text(row(saved, 0), R.id.title));
        assertEquals("2018. Március 09.", text(row(saved, 0), R.id.date));
        assertFalse(saved.isFinishing());
    }

    @Test
    public void anEmptyFeedShowsAnEmptyList() throws Exception {
        server.put("https://feeds.example/feed/", feed());
        // launch cannot be used here, because it waits for rows that never come.
        ListView list = Robolectric.buildActivity(main.class).setup().get().findViewById(R.id.listView1);
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void itemsWithoutACategoryOrAFullDateAreListedAndOpenOnlineAndOffline() throws Exception {
        // The first item's date is not in the day, date, time and zone form. The second, raw item
        // has neither a category nor a pubDate.
        server.put("https://feeds.example/feed/", feed(item("Rövid dátum", "<p>Ma.</p>", "Klubhírek", "2018-03-05"),
                "<item><title>Csak cím</title><link>https://feeds.example/csak/</link><description><![CDATA[<p>Ma.</p>]]>"
                        + "</description><content:encoded><![CDATA[<p>Ma.</p>]]></content:encoded></item>"));
        main online = launch(null);
        // A date not in that form is shown unchanged.
        assertEquals("2018-03-05", text(row(online, 0), R.id.date));
        // Joining both fields checks that each of them is empty.
        assertEquals("", text(row(online, 1), R.id.date) + text(row(online, 1), R.id.category));
        assertEquals("2018-03-05", text(openArticle(online, 0).getWindow().getDecorView(), R.id.feeddescription));
        assertEquals("", text(openArticle(online, 1).getWindow().getDecorView(), R.id.feeddescription));

        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The static arrays.PodcastTitle is cleared, so the offline launch must list what the
        // online launch saved, the title-only item included.
        arrays.PodcastTitle = null;
        main offline = launch(null);
        assertEquals("Csak cím", text(row(offline, 1), R.id.title));
    }

    /**
     * Clicks a row and checks that main sends the PODCAST action and that the package manager
     * resolves it to podcast. It then builds podcast with that same intent.
     */
    static podcast openArticle(main activity, int position) {
        ListView list = activity.findViewById(R.id.listView1);
        shadowOf(list).performItemClick(position);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.jalsalio.PannonBajorRss.PODCAST", opened.getAction());
        ResolveInfo target = activity.getPackageManager().resolveActivity(opened, 0);
        assertEquals(podcast.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(podcast.class, opened).setup().get();
    }

    @Test
    public void tappingARowOpensItsArticle() throws Exception {
        podcast article = openArticle(launch(null), 0);
        assertEquals(0, article.getIntent().getIntExtra("podcastnumber", -1));
        assertEquals("2018. Március 05.", text(article.getWindow().getDecorView(), R.id.feeddescription));
        String page = shadowOf((WebView) article.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("<h2 class='title'>Győzelem Münchenben</h2>"));
        // The feed named the _S image, but the article page uses the _L one.
        assertTrue(page, page.contains("src='https://feeds.example/kep/gyozelem_L.png'"));
        assertTrue(page, page.contains("2018. Március 05. <span class='sep' >| </span>Mérkőzések"));
        // The article keeps the full paragraph that the list cut at 80 characters.
        assertTrue(page, page.contains("<div class='article textcolor' ><p>" + LONG + "</p></div>"));
    }

    @Test
    public void anArticleRestartedForANewThemeKeepsItsItem() throws Exception {
        main activity = launch(null);
        shadowOf((ListView) activity.findViewById(R.id.listView1)).performItemClick(1);
        ActivityController<podcast> article = Robolectric.buildActivity(podcast.class, shadowOf(activity).getNextStartedActivity()).setup();
        // Set as a theme change would leave it. On resume, podcast finishes and starts itself
        // again.
        podcast.scheduledRestart = true;
        article.pause().resume();
        assertTrue(article.get().isFinishing());
        // The restart's intent still points at row 1, so the header shows that row's date, 2019.
        // Február 03.
        podcast restarted = Robolectric.buildActivity(podcast.class, shadowOf(article.get()).getNextStartedActivity()).setup().get();
        assertEquals("2019. Február 03.", text(restarted.getWindow().getDecorView(), R.id.feeddescription));
    }

    @Test
    public void shareBuildsOneSendIntentPerTextApp() throws Exception {
        // Two apps answer a plain-text ACTION_SEND.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        for (String app : new String[] {"com.facebook.katana", "org.example.mail"}) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = app;
            info.activityInfo.name = app + ".Share";
            packages.addResolveInfoForIntent(send, info);
        }
        podcast article = openArticle(launch(null), 0);
        // Menu item 1 of the article is the share action.
        choose(article, 1);

        Intent chooser = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The first registered app gets the chooser's main intent, with only the post URL as text.
        // The other app becomes an initial intent with title, URL and a trailer line as text, plus
        // a subject.
        Intent facebook = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Parcelable[] others = chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
        String url = article.getIntent().getStringExtra("CurrentPostUrl");
        assertEquals("com.facebook.katana", facebook.getPackage());
        assertEquals(url, facebook.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(1, others.length);
        Intent mail = (Intent) others[0];
        assertEquals("org.example.mail", mail.getPackage());
        assertEquals("Győzelem Münchenben\n" + url + "\n\nMegosztva a PannonBajor alkalmazásból", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Győzelem Münchenben | Megosztva a PannonBajor alkalmazásból", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void recordsTurnDayNamesHungarianAndDropTheTimeZone() throws Exception {
        main activity = launch(null);
        String[] english = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        String[] hungarian = {"Hét", "Ked", "Sze", "Csü", "Pén", "Szo", "Vas"};
        for (int i = 0; i < english.length; i++) {
            // UserRecord is an inner class, so it is built on a main instance. Only the day prefix
            // is translated and the trailing +0000 dropped: Mon, 05 Mar 2018 10:00:00 +0000
            // becomes Hét, 05 Mar 2018 10:00:00. The day name need not match the date.
            main.UserRecord record = activity.new UserRecord("t", english[i] + ", 05 Mar 2018 10:00:00 +0000", "c", "x", "u");
            assertEquals(hungarian[i] + ", 05 Mar 2018 10:00:00", record.date);
        }
    }
}
