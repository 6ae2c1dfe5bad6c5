/*
 * Robolectric tests of the screens around main: the category list, per-category feeds, the header
 * popup, color schemes and larger text, About and Info, and the club-news article screen podcast2.
 * reset() registers the feeds and the Bundesliga page. It also clears two static flags,
 * AppPreferences.themeName and main.scheduledRestart, which a scheme change sets and which would
 * otherwise reach later tests. The helper next takes the intent a screen started and builds its
 * target, and SeasonPagesTest shares it.
 */
package com.jalsalio.PannonBajorRss;

import static com.jalsalio.PannonBajorRss.MainTest.choose;
import static com.jalsalio.PannonBajorRss.MainTest.launch;
import static com.jalsalio.PannonBajorRss.MainTest.row;
import static com.jalsalio.PannonBajorRss.MainTest.text;
import static com.jalsalio.PannonBajorRss.StandIn.feed;
import static com.jalsalio.PannonBajorRss.StandIn.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.net.URL;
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
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SideScreensTest {
    /**
     * The first item has two paragraphs, and podcast2 bolds the first. The second, raw item has no
     * date or category.
     */
    static final String CLUB_FEED = feed(
            item("Közgyűlés", "<p>Első bekezdés.</p><p>Második bekezdés.</p>", "Klubhírek", "Tue, 05 Mar 2013 10:00:00 +0000"),
            "<item><title>Dátum nélkül</title><link>http://www.archive.example/klub/2/</link><description>x</description></item>");

    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void reset() throws Exception {
        new StandIn(folder.getRoot().toPath())
                .put("https://feeds.example/feed/", MainTest.MAIN_FEED)
                .put("https://feeds.example/category/merkozesek/feed/", feed(item("Döntetlen", "<p>1-1</p>", "Mérkőzések", "Sat, 10 Mar 2018 18:30:00 +0000")))
                .put("http://www.archive.example/tartalom/klub-hirek.feed", CLUB_FEED)
                .put("http://www.fanclub.example/szezon/bundesliga.html?tmpl=component", SeasonPagesTest.page("/kep/bl.png"));
        AppPreferences.themeName = null;
        main.scheduledRestart = false;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks the following
     * start.
     */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    @Test
    public void categoryListOpensMainWithTheTappedCategory() throws Exception {
        main activity = launch(null);
        // Options item 2 opens the category list.
        choose(activity, 2);
        ListBlogsActivity categories = next(activity, ListBlogsActivity.class);
        ListView list = categories.getListView();
        // There is one row per BLOGS entry.
        assertEquals(14, list.getAdapter().getCount());
        // Row 4 is Mérkőzések, with no sublabel and its own logo.
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("Mérkőzések", text(row, R.id.label));
        assertEquals(View.GONE, row.findViewById(R.id.sublabel).getVisibility());
        assertEquals(R.drawable.merkozesek, shadowOf(((ImageView) row.findViewById(R.id.logo)).getDrawable()).getCreatedFromResId());

        shadowOf(list).performItemClick(4);
        Intent opened = shadowOf(categories).getNextStartedActivity();
        assertEquals("Mérkőzések", opened.getStringExtra("RSSBLOG"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, opened.getFlags());
        main category = launch(opened);
        assertEquals("Mérkőzések", text(category.getWindow().getDecorView(), R.id.feeddescription));
        assertEquals("Döntetlen", text(row(category, 0), R.id.title));
    }

    @Test
    public void everyListedCategoryLoadsItsOwnFeed() throws Exception {
        // StandIn reads from stubs/data here. Each category's first row must carry that category's
        // name, which shows that each name loaded a different feed.
        new StandIn(Paths.get("stubs/data"));
        for (String name : ListBlogsActivity.BLOGS) {
            main category = launch(new Intent(RuntimeEnvironment.getApplication(), main.class).putExtra("RSSBLOG", name));
            assertEquals(name, text(row(category, 0), R.id.category));
        }
    }

    @Test
    public void headerPopupOpensCategoriesAndSettingsAndToastsOthers() throws Exception {
        main activity = launch(null);
        activity.findViewById(R.id.app_header_menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        PopupMenu.OnMenuItemClickListener listener = shadowOf(popup).getOnMenuItemClickListener();
        // Popup item 0, Rovatok, opens the category list and item 1 opens settings. An item added
        // at run time falls to the default branch, which toasts its title and starts nothing.
        assertEquals("Rovatok", popup.getMenu().getItem(0).getTitle());
        listener.onMenuItemClick(popup.getMenu().getItem(0));
        assertEquals(ListBlogsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        listener.onMenuItemClick(popup.getMenu().getItem(1));
        assertEquals(AppPreferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        listener.onMenuItemClick(popup.getMenu().add("Egyéb"));
        assertEquals("Egyéb", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aChosenSchemeRestartsMainOnceWithItsThemeAndLargerText() throws Exception {
        // Kept as a controller so the same main can be paused, stopped and brought back, as if
        // settings had covered it.
        ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
        main activity = controller.get();
        choose(activity, 0);
        AppPreferences settings = next(activity, AppPreferences.class);
        controller.pause().stop();
        ListPreference scheme = (ListPreference) settings.findPreference("colorscheme");
        // The preference's summary follows the chosen value.
        scheme.setValue("Bajnokok Ligája");
        assertEquals("Bajnokok Ligája", scheme.getSummary());
        PreferenceManager.getDefaultSharedPreferences(settings).edit().putBoolean("largerText", true).commit();

        // Returning to main after the change makes it finish and start a fresh main. The fresh one
        // stays, so the restart happens only once.
        controller.restart().resume();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(main.class.getName(), restart.getComponent().getClassName());
        main themed = launch(restart);
        assertFalse(themed.isFinishing());
        // With Bajnokok Ligája and largerText set, the theme is ChampionsL. The themed main shows
        // app_title, ends row dates with a separator and sizes row titles at 20.
        assertEquals(R.style.ChampionsL, AppPreferences.themeId);
        assertEquals(View.VISIBLE, themed.findViewById(R.id.app_title).getVisibility());
        assertEquals("2018. Március 05. | ", text(row(themed, 0), R.id.date));
        assertEquals(20f, ((TextView) row(themed, 0).findViewById(R.id.title)).getTextSize(), 0f);
    }

    @Test
    public void schemesMatchTrimmedInAnyCaseAndAnUnknownOneKeepsTheTheme() throws Exception {
        // Order matters. The padded, mixed-case Bajnokok Ligája matches and shows app_title. Piros
        // matches nothing, so the previous theme stays and the title is still shown. The padded
        // upper-case ALAP matches a scheme that hides the title.
        String[] stored = {"  bajnokok LIGÁJA ", "Piros", " ALAP"};
        int[] title = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < stored.length; i++) {
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("colorscheme", stored[i]).commit();
            main activity = Robolectric.buildActivity(main.class).setup().get();
            assertEquals(stored[i], title[i], activity.findViewById(R.id.app_title).getVisibility());
        }
    }

    @Test
    public void aboutFromASeasonPageShowsItsTextAndOpensInfo() throws Exception {
        // Options item 1 leads from a season page to About, and from About to Info.
        Bundesliga season = SeasonPagesTest.open(launch(null), 3, Bundesliga.class);
        choose(season, 1);
        About about = next(season, About.class);
        assertEquals("Névjegy", text(about.getWindow().getDecorView(), R.id.feeddescription));
        // About shows the aboutcontent string as it is.
        assertEquals(about.getString(R.string.aboutcontent), page(about));
        choose(about, 1);
        Info info = next(about, Info.class);
        assertEquals("Info", text(info.getWindow().getDecorView(), R.id.feeddescription));
        // Info shows the app name and version, neither of which contains anything htmlEncode
        // changes.
        assertEquals("PannonBajor " + BuildConfig.VERSION_NAME, page(info));
    }

    static String page(Activity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void clubNewsItemShowsFromTheFeedOrItsSavedText() throws Exception {
        // The screens are first built from the archive feed fetched by URL with the file name
        // RSS2. After the static arrays2.PodcastTitle2 is cleared, they are built again by parsing
        // the feed text, as when offline, and both runs must give the same screens.
        subrssparser.parse(new URL("http://www.archive.example/tartalom/klub-hirek.feed"), "RSS2");
        assertClubItem();
        arrays2.PodcastTitle2 = null;
        offrssparser2.parse(CLUB_FEED);
        assertClubItem();
    }

    private static void assertClubItem() {
        podcast2 item = Robolectric.buildActivity(podcast2.class, new Intent().putExtra("podcastnumber", 0)).setup().get();
        // The date Tue, 05 Mar 2013 becomes 2013. Március 05. in the header.
        assertEquals("2013. Március 05.", text(item.getWindow().getDecorView(), R.id.feeddescription));
        String page = page(item);
        assertTrue(page, page.contains(">Közgyűlés</h2>"));
        assertTrue(page, page.contains("<b>Első bekezdés.</b>"));
        assertTrue(page, page.contains("<p>Második bekezdés.</p>"));
        // An item with no date leaves the header empty but still shows its title.
        podcast2 undated = Robolectric.buildActivity(podcast2.class, new Intent().putExtra("podcastnumber", 1)).setup().get();
        assertEquals("", text(undated.getWindow().getDecorView(), R.id.feeddescription));
        assertTrue(page(undated).contains(">Dátum nélkül</h2>"));
    }
}
