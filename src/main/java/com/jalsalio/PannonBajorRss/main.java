/*
 * Shows a list of feed entries for one news category, fetching the feed when a network is up and
 * falling back to a cached copy when it is not. onCreate applies the theme read from shared
 * preferences and wires the header popup and the category buttons. It then calls isOnline, whose
 * string result in the Online field decides whether DoInBackground downloads the chosen feed into
 * the private file "RSS" or the cached file is parsed first. The category travels as the "RSSBLOG"
 * intent extra: each button relaunches this activity with a new value, and DoInBackground maps
 * that value to a feed URL. After a load, populate_listview turns the static arrays.Podcast arrays
 * into UserRecord rows shown by UserItemAdapter, and the options menu starts one of four smaller
 * tasks that open a season page.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds the view and preference state that the UI-thread callbacks and the inner AsyncTask classes
 * share, since the tasks are non-static inner classes and reach these fields and the do_ methods
 * through the enclosing instance.
 */
public class main extends Activity {

    /**
     * Overlay that DoInBackground fades in before a load and fades out after it; it stays visible
     * until onPostExecute runs.
     */
    FrameLayout progressBarHolder;
    /**
     * Rebuilt on each onPreExecute, so the field only ever holds the most recent fade-in.
     */
    AlphaAnimation inAnimation;
    /**
     * Rebuilt on each onPostExecute, the counterpart of inAnimation.
     */
    AlphaAnimation outAnimation;
    Button btn;
    SharedPreferences preferences;
    /**
     * Static, so the flag is shared by every instance of this activity; onResume clears it before
     * restarting, so one request causes exactly one restart.
     */
    public static Boolean scheduledRestart = false;
    /**
     * Filled by checkTheme from the "largerText" preference, mirrored into
     * AppPreferences.largerText, which is the copy the adapter reads.
     */
    Boolean largerText=null;

    /* Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to Basic first because checkTheme only assigns a theme when the preference matches
        // one of its two names; an empty or unknown colorscheme therefore leaves Basic. setTheme
        // has to run before setContentView so the layout is inflated with the chosen theme.
        AppPreferences.themeId = R.style.Basic;
        this.checkTheme();
        this.setTheme(AppPreferences.themeId);
        setContentView(R.layout.main);
        progressBarHolder = (FrameLayout) findViewById(R.id.progressBarHolder);



        // A pull-to-refresh starts a fresh DoInBackground, which reads the same intent extra
        // again; its onPostExecute turns the refresh indicator off.
        SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new DoInBackground().execute();
            }
        });

        // Called for its side effect: it sets the Online field that the two branches further down
        // read, so it must run before them. The boolean it returns is not used here.
        isOnline();


            TextView title = (TextView) findViewById(R.id.app_title);
            TextView title2 = (TextView) findViewById(R.id.app_title2);
            TextView date = (TextView) findViewById(R.id.app_subtitle);

            // Header fonts: title always gets the Semibold face, title2 Light and the date
            // Regular; only the theme named "BajnokokLigaja" by checkTheme keeps the three header
            // views visible.
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
            Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Semibold.ttf");

            if(AppPreferences.themeName == "BajnokokLigaja"){
                tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
                tf2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
            }else{
                // In every other theme the whole text header is hidden, though the typefaces below
                // are still applied to the hidden views.
                title.setVisibility(View.GONE);
                title2.setVisibility(View.GONE);
                date.setVisibility(View.GONE);
            }
            title.setTypeface(tf3);
            title2.setTypeface(tf);
            date.setTypeface(tf2);



            // The header's overflow icon opens a popup menu anchored to the tapped view.
            ImageView overflowMenu = (ImageView) findViewById(R.id.app_header_menu);
            overflowMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popup = new PopupMenu(main.this, v);
                    //Inflating the Popup using xml file
                    popup.inflate(R.menu.popup_menu);

                    //registering popup with OnMenuItemClickListener
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {

                            // Items are matched by their displayed text against string resources
                            // rather than by id, so the menu titles must equal R.string.content
                            // and R.string.About; any other item only shows its title in a long
                            // toast.
                            if (getString(R.string.content).equals(item.toString())) {
                                Intent intent = new Intent(main.this, ListBlogsActivity.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return true;
                            }
                            if (getString(R.string.About).equals(item.toString())) {
                                Intent intent = new Intent(main.this, AppPreferences.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.enter, R.anim.exit);
                                return true;
                            }
                            Toast.makeText(main.this, item.toString(), Toast.LENGTH_LONG).show();
                            return true;
                        }
                    });

                    popup.show(); //showing popup menu
                }
            });

            // Each category button relaunches this activity with the category name as "RSSBLOG";
            // that exact string is what DoInBackground compares against, so a label changed here
            // must be changed there too. With the standard launch mode, FLAG_ACTIVITY_CLEAR_TOP
            // finishes an existing instance in the task and everything above it, so the new screen
            // replaces the old one instead of piling up.
            Button button1 = (Button) findViewById(R.id.btn1);
            button1.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Klubhírek", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), main.class);
                    intent.putExtra("RSSBLOG", "Klubhírek");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            // "Legfrissebb hírek" maps to the same URL as a missing extra, so this button reloads
            // the default feed.
            Button button2 = (Button) findViewById(R.id.btn2);
            button2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    Toast.makeText(getApplicationContext(), "Legfrissebb hírek", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), main.class);
                    intent.putExtra("RSSBLOG", "Legfrissebb hírek");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            Button button3 = (Button) findViewById(R.id.btn3);
            button3.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Mérkőzések", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), main.class);
                    intent.putExtra("RSSBLOG", "Mérkőzések");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            Button button4 = (Button) findViewById(R.id.btn4);
            button4.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Interjúk", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), main.class);
                    intent.putExtra("RSSBLOG", "Interjúk");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });
            // The id btn33 is just a layout id; what selects the feed is the string put in the
            // extra.
            Button button33 = (Button) findViewById(R.id.btn33);
            button33.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Toast.makeText(getApplicationContext(), "Mágnestábla", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(v.getContext(), main.class);
                    intent.putExtra("RSSBLOG", "Mágnestábla");
                    intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    overridePendingTransition(R.anim.enter, R.anim.exit);
                }
            });



        // "RSS" is the cache file DoInBackground writes on each successful download and that the
        // offline path below reads back.
        String filename = "RSS";


        // Online: the task downloads, caches and parses the chosen feed, then fills the list.
        if(Online == "true") {

            new DoInBackground().execute();
        }
        // Offline with a cache: the file is read line by line with a newline re-added after each
        // line, passed to offrssparser, and DoInBackground still runs. With no connection its
        // openStream calls throw, are caught, and it ends in do_update, which reads and parses the
        // same cache again before onPostExecute builds the list and hides the overlay.
        if(Online == "false") {

            File file = getBaseContext().getFileStreamPath(filename);
            if(file.exists()){
                System.out.println("File exist");
                StringBuilder text = new StringBuilder();
                // An IOException is swallowed, so whatever text was read before it, possibly none,
                // is still handed to the parser.
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');
                    }
                    br.close();
                }
                catch (IOException e) {
                    //You'll need to add proper error handling here
                }
                offrssparser.parse(text.toString());
                new DoInBackground().execute();
            }else{
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                finish();
            }
        }

    }

    /**
     * Holds the strings "true" or "false" written by isOnline, and is null until it first runs;
     * every reader checks the two values separately, so while it is null none of their branches
     * run.
     */
    private String Online;

    /**
     * A network that is connected or still connecting counts as online; a null active network (no
     * network at all) counts as offline. Either way the Online field is updated before returning.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {

            System.out.println("Yes Internet");
            Online = "true";
            return true;
        }
        System.out.println("No internet");
        Online = "false";
        return false;
    }

    /**
     * Opens the Bundesliga page: offline, it needs the cache file "Bundesliga" and then opens
     * Dfb_offline with the page title and the file name taken from string resources; offline
     * without it, the Offline screen is shown. Online, it opens Bundesliga directly. It is run
     * from DoInBackground5 on a worker thread, and do_team, do_championsliga and do_dfb follow the
     * same pattern with their own file, resources and activity.
     */
    public void do_bundesliga() {
        if (Online == "false") {

            String filename = "Bundesliga";
            File file = getBaseContext().getFileStreamPath(filename);
            if (file.exists()) {
                System.out.println("File exist");
                Intent intent = new Intent(main.this, Dfb_offline.class);
                intent.putExtra("FEEDTITLE", getString(R.string.Bundesliga));
                intent.putExtra("FILENAME", getString(R.string.BundesligaFile));
                startActivity(intent);
            } else {
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));

            }
        }
        if (Online == "true") {
            Intent intent = new Intent(main.this, Bundesliga.class);
            startActivity(intent);
        }

    }
    /**
     * Same pattern as do_bundesliga for the team page, with cache file "Team", the Team and
     * TeamFile strings and the Team activity; run from DoInBackground4.
     */
    public void do_team(){
        if (Online == "false") {

            String filename = "Team";
            File file = getBaseContext().getFileStreamPath(filename);
            if(file.exists()){
                System.out.println("File exist");
                Intent intent = new Intent(main.this, Dfb_offline.class);
                intent.putExtra("FEEDTITLE", getString(R.string.Team));
                intent.putExtra("FILENAME", getString(R.string.TeamFile));
                startActivity(intent);
            }else{
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));

            }
        }
        if (Online == "true") {
            Intent intent = new Intent(main.this, Team.class);
            startActivity(intent);
        }

    }
    /**
     * Same pattern for the Champions page, with cache file "Champions" and the Champions activity;
     * run from DoInBackground3.
     */
    public void do_championsliga(){
        if (Online == "false") {

            String filename = "Champions";
            File file = getBaseContext().getFileStreamPath(filename);
            if(file.exists()){
                System.out.println("File exist");
                Intent intent = new Intent(main.this, Dfb_offline.class);
                intent.putExtra("FEEDTITLE", getString(R.string.Champions));
                intent.putExtra("FILENAME", getString(R.string.ChampionsFile));
                startActivity(intent);
            }else{
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));

            }
        }
        if (Online == "true") {
            Intent intent = new Intent(main.this, Champions.class);
            startActivity(intent);
        }
    }
    /**
     * Same pattern for the DFB page, with cache file "DFB" and the Dfb activity; run from
     * DoInBackground2.
     */
    public void do_dfb() {
        if (Online == "false") {

            String filename = "DFB";
            File file = getBaseContext().getFileStreamPath(filename);
            if (file.exists()) {
                System.out.println("File exist");
                Intent intent = new Intent(main.this, Dfb_offline.class);
                intent.putExtra("FEEDTITLE", getString(R.string.Dfb));
                intent.putExtra("FILENAME", getString(R.string.DfbFile));
                System.out.println("ez?" + intent.getStringExtra("FILENAME"));
                startActivity(intent);
            } else {
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));
            }
        }
        if (Online == "true") {
            Intent intent = new Intent(main.this, Dfb.class);
            startActivity(intent);

        }
    }
   /**
    * Final step of DoInBackground, on its worker thread. Online, the chosen URL goes to rssparser
    * under the name "RSS". Offline, the cached "RSS" file is read and passed to offrssparser
    * exactly as in onCreate, and with no cache the Offline screen is opened and this activity
    * finished.
    */
   public void do_update(URL url,String filename ){
        if (Online == "false") {

            File file = getBaseContext().getFileStreamPath("RSS");
            if(file.exists()){
                System.out.println("File exist");
                StringBuilder text = new StringBuilder();
                try {
                    BufferedReader br = new BufferedReader(new FileReader(file));
                    String line;

                    while ((line = br.readLine()) != null) {
                        text.append(line);
                        text.append('\n');

                    }
                    br.close();
                }
                catch (IOException e) {
                    //You'll need to add proper error handling here
                }
                offrssparser.parse(text.toString());
            }else{
                System.out.println("File doesnt exist");
                startActivity(new Intent(main.this, Offline.class));
                finish();
            }

        }
        if (Online == "true") {
            rssparser.parse(url,"RSS");
        }

    }
    /**
     * Builds one UserRecord per index of arrays.PodcastTitle, reading the date, category,
     * image-content and URL arrays at the same index. Those four arrays must therefore be at least
     * as long as PodcastTitle, or the loop throws ArrayIndexOutOfBoundsException. The "" +
     * concatenation turns a null element into the text "null" rather than passing null on. It
     * touches views, so it is only called from onPostExecute on the UI thread, after the parse
     * step of the task.
     */
    public void populate_listview(){
        ArrayList<UserRecord> imageArray = new ArrayList<UserRecord>();
        for (Integer index = 0; index < arrays.PodcastTitle.length; index++) {
            imageArray.add(new UserRecord("" + arrays.PodcastTitle[index], "" + arrays.PodcastDate[index], "" + arrays.PodcastCategory[index], "" + arrays.PodcastImgContent[index],"" +arrays.PodcastURL[index]));
        }

        ListView listView = (ListView) findViewById(R.id.listView1);
        // The layout animation plays each time the list is rebuilt, so every load or refresh
        // re-animates the rows.
        listView.setLayoutAnimation(AnimationUtils.loadLayoutAnimation(this, R.anim.layoutanim));

        UserItemAdapter adapter = new UserItemAdapter(this, android.R.layout.simple_list_item_1, imageArray);
        listView.setAdapter(adapter);
        // A tap starts the implicit action "com.jalsalio.PannonBajorRss.PODCAST" with the row
        // position as "podcastnumber"; rows are added in array order, so that position is also the
        // index into the arrays.Podcast arrays.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent myIntent = new Intent("com.jalsalio.PannonBajorRss.PODCAST");
                Bundle basket = new Bundle();
                basket.putInt("podcastnumber", position);
                myIntent.putExtras(basket);
                startActivity(myIntent);
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });
    }

    /**
     * Runs do_bundesliga off the UI thread and then rebuilds the list from whatever the arrays
     * hold. As an OnCancelListener it cancels itself, with interruption, when a dialog it is
     * registered on is cancelled.
     */
    private class DoInBackground5 extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();



        }


        protected Void doInBackground(Void...param) {
            do_bundesliga();

            return null;
        }

        protected void onPostExecute(Void param) {


            populate_listview();
        }
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }
    /**
     * Same shape as DoInBackground5, running do_team.
     */
    private class DoInBackground4 extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();



        }


        protected Void doInBackground(Void...param) {
            do_team();

            return null;
        }

        protected void onPostExecute(Void param) {


            populate_listview();
        }
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * Same shape as DoInBackground5, running do_championsliga.
     */
    private class DoInBackground3 extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();



        }


        protected Void doInBackground(Void...param) {
            do_championsliga();

            return null;
        }

        protected void onPostExecute(Void param) {


            populate_listview();
        }
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * Same shape as DoInBackground5, running do_dfb.
     */
    private class DoInBackground2 extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();



        }

        protected Void doInBackground(Void...param) {
         do_dfb();

            return null;
        }

        protected void onPostExecute(Void param) {


            populate_listview();
        }
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    /**
     * Main load task, used by onCreate and by pull-to-refresh. onPreExecute fades the overlay in.
     * doInBackground picks the feed URL from the "RSSBLOG" extra, saves that feed as "RSS" and a
     * fixed second feed as "RSS2", and calls do_update. onProgressUpdate shows the category name,
     * and onPostExecute builds the list and hides the overlay and refresh indicator.
     */
    private class DoInBackground extends AsyncTask<Void, String, Void> implements DialogInterface.OnCancelListener {
        private ProgressDialog dialog;

        protected void onPreExecute() {
            super.onPreExecute();

            inAnimation = new AlphaAnimation(0f, 1f);
            inAnimation.setDuration(200);
            progressBarHolder.setAnimation(inAnimation);
            progressBarHolder.setVisibility(View.VISIBLE);


            final Intent intent = getIntent();
            String RSSURL = "https://feeds.example/feed/";
            if(intent.getStringExtra("RSSBLOG") != null){
                RSSURL = intent.getStringExtra("RSSBLOG");
            }

        }

        protected Void doInBackground(Void... param) {
            // getIntent returns the intent this instance was started with. A missing extra means
            // "Legfrissebb hírek"; the else branch assigns the value it already has.
            final Intent intent = getIntent();
            String RSSBLOG = intent.getStringExtra("RSSBLOG");
            if(RSSBLOG == null) {
                RSSBLOG = "Legfrissebb hírek";
            }else{
                RSSBLOG = intent.getStringExtra("RSSBLOG");
            }

            System.out.println("RSSBLOG ÉRTÉK Kapott" + RSSBLOG);

            String filename = "RSS";
            try
            {
                URL url;
                // The extra is matched exactly, including accents and case. Each branch other than
                // the default clears the extra to "" on the intent getIntent returns, then
                // publishes the category name. Example: a screen opened with "Interjúk" loads the
                // interview feed first; a later swipe refresh of the same instance reads "",
                // matches nothing and falls to the final else, the main feed.
                if(RSSBLOG.equals("Legfrissebb hírek")) {
                    url = new URL("https://feeds.example/feed/");
                    System.out.println("RSSBLOG ÉRTÉK Legfrissebb" + RSSBLOG);
                }
                else if(RSSBLOG.equals("Mérkőzések")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Mérkőzések");
                    url = new URL("https://feeds.example/category/merkozesek/feed/");

                }
                else if(RSSBLOG.equals("Fókuszban")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Fókuszban");
                    url = new URL("http://www.archive.example/index.php/fokuszban?format=feed&type=rss");

                }
                else if(RSSBLOG.equals("Interjúk")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Interjúk");
                    url = new URL("https://feeds.example/category/interju-nyilatkozat/feed/");

                }
                else if(RSSBLOG.equals("Mágnestábla")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Mágnestábla");
                    url = new URL("https://feeds.example/category/elemzes/feed/");

                }
                else if(RSSBLOG.equals("Klubhírek")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Klubhírek");
                    url = new URL("https://feeds.example/category/hivatalos/feed/");
                }else if(RSSBLOG.equals("Vélemény")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Vélemény");
                    url = new URL("http://www.archive.example/index.php/blog-velemeny-rovat?format=feed&type=rss");

                }else if(RSSBLOG.equals("Bajor sztorik")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Bajor sztorik");
                    url = new URL("https://feeds.example/category/bajor-sztorik/feed/");

                }else if(RSSBLOG.equals("Legendák")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Legendák");
                    url = new URL("https://feeds.example/category/legendak/feed/");

                }
                else if(RSSBLOG.equals("Átigazolási hírek")) {
                intent.putExtra("RSSBLOG", "");
                publishProgress("Átigazolási hírek");
                url = new URL("https://feeds.example/category/atigazolasi-hir/feed/");

                }
                else if(RSSBLOG.equals("Bundesliga")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Bundesliga");
                    url = new URL("https://feeds.example/category/bundesliga/feed/");

                }
                else if(RSSBLOG.equals("Válogatott")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Válogatott");
                    url = new URL("https://feeds.example/category/valogatott/feed/");

                }
                else if(RSSBLOG.equals("Visszatekintő")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Visszatekintő");
                    url = new URL("http://www.archive.example/index.php/archivum/review?format=feed&type=rss");

                }
                else if(RSSBLOG.equals("Nationalelf")) {
                    intent.putExtra("RSSBLOG", "");
                    publishProgress("Nationalelf");
                    url = new URL("http://www.archive.example/index.php/archivum/n11?format=feed&type=rss");

                }
                else{
                    url = new URL("https://feeds.example/feed/");
                    System.out.println("nincs RSSBLOG ÉRTÉK else ág" + url);
                }

                // Each line is trimmed and joined with no separator, so line breaks and
                // indentation vanish: "<item>" then "  <title>" becomes "<item><title>". The
                // stream is read as UTF-8 and written with the platform default charset, which is
                // UTF-8 on Android. A failure while opening or reading jumps to the catch before
                // openFileOutput, so the previous "RSS" cache stays; MODE_PRIVATE otherwise
                // overwrites it.
                try {
                    StringBuilder postBuilder = new StringBuilder();
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader (url.openStream(), "UTF-8"));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        postBuilder.append(line.trim());
                    }
                    reader.close();
                    String output = postBuilder.toString();
                    System.out.println("RSS tartalma" + output);
                    FileOutputStream fos = openFileOutput(filename, Context.MODE_PRIVATE);
                    fos.write(output.getBytes());
                    fos.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }
                // The second feed is fetched from a fixed URL whatever the category, cached as
                // "RSS2", and has its own catch, so its failure does not stop the first feed's
                // handling or the do_update call below.
                try {
                    String ContentFeedFileName = "RSS2";
                    URL url2 = new URL("http://www.archive.example/tartalom/klub-hirek.feed");
                    StringBuilder postBuilder2 = new StringBuilder();
                    BufferedReader reader2 = null;
                    reader2 = new BufferedReader(new InputStreamReader (url2.openStream(), "UTF-8"));
                    String line2;
                    while ((line2 = reader2.readLine()) != null) {
                        postBuilder2.append(line2.trim());
                    }
                    reader2.close();
                    String output2 = postBuilder2.toString();
                    System.out.println("RSS2 tartalma" + output2);
                    FileOutputStream fos2 = openFileOutput(ContentFeedFileName, Context.MODE_PRIVATE);
                    fos2.write(output2.getBytes());
                    fos2.close();
                }catch (IOException e) {
                    e.printStackTrace();
                }

                // Runs after both downloads have finished or failed, so the parse step always sees
                // the latest cache write.
                do_update(url,filename);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            return null;
        }

        /** Shows the chosen category's name, on the UI thread. */
        protected void onProgressUpdate(String... description) {
            // Each publishProgress call passes one name, so only the first argument is used; the
            // default feed publishes nothing and leaves the layout's own text.
            TextView feeddescriptionview = (TextView) findViewById(R.id.feeddescription);
            feeddescriptionview.setText(description[0]);
        }

        /**
         * Runs on the UI thread after any load, so both the initial load and a pull-to-refresh end
         * here with the list rebuilt, the overlay faded out and the refresh spinner stopped.
         */
        protected void onPostExecute(Void param) {


            populate_listview();

            outAnimation = new AlphaAnimation(1f, 0f);
            outAnimation.setDuration(200);
            progressBarHolder.setAnimation(outAnimation);
            progressBarHolder.setVisibility(View.GONE);
            SwipeRefreshLayout swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
            swipeLayout.setRefreshing(false);
        }

        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // These item ids must match the cases in onOptionsItemSelected: 2 opens the content list,
        // 0 the settings, 3 to 6 the season pages.
        menu.add(0, 2, 0, R.string.content).setIcon(R.drawable.ic_menu_recent);
        // Every item uses order 0, so they appear in the order they are added.
        menu.add(0, 0, 0, R.string.About).setIcon(R.drawable.ic_menu_settings);
        menu.add(0, 3, 0, R.string.Bundesliga);
        menu.add(0, 4, 0, R.string.Champions);
        menu.add(0, 5, 0, R.string.Dfb);
        menu.add(0, 6, 0, R.string.Team);

        // Returning true is what makes the menu show.
        return true;
    }
    @Override
    protected void onResume() {
        // checkTheme re-reads the preferences on every resume, so a changed larger-text setting
        // reaches the adapter's next getView even without a restart.
        super.onResume();
        System.out.println("ON RESUME PREF: " + AppPreferences.themeId + AppPreferences.themeName);

        this.checkTheme();
        // A new theme only takes effect in onCreate before setContentView, so the activity
        // finishes itself and starts a fresh instance; the flag is cleared first so the new
        // instance does not restart again.
        if(scheduledRestart) {
            scheduledRestart = false;
            finish();
            startActivity(new Intent(this, this.getClass()));
        }
    }
    /**
     * Reads "colorscheme" from the default shared preferences and matches it after trimming and
     * ignoring case, so " alap " selects Basic. A value matching neither name, such as the ""
     * default, leaves AppPreferences.themeId and themeName unchanged. Both are static, so the
     * choice is seen by every screen that reads them.
     */
    private void checkTheme() {
        SharedPreferences prefs =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String colorscheme = prefs.getString("colorscheme", "");
        System.out.println("CHECK THEME FUNCTION PREF: " + colorscheme + "|");

        if(colorscheme.trim().equalsIgnoreCase("Alap")) {
            AppPreferences.themeId = R.style.Basic;
            AppPreferences.themeName = "Alap";
        } else if(colorscheme.trim().equalsIgnoreCase("Bajnokok Ligája")) {
            AppPreferences.themeId = R.style.ChampionsL;
            AppPreferences.themeName = "BajnokokLigaja";
        }
        // Chained assignment: the preference, default false, is stored in both the static
        // AppPreferences field and this activity's own field.
        AppPreferences.largerText = largerText = prefs.getBoolean("largerText", false);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids come from onCreateOptionsMenu: 3 runs DoInBackground5 (Bundesliga), 4 runs
        // DoInBackground3 (Champions), 5 runs DoInBackground2 (DFB) and 6 runs DoInBackground4
        // (team).
        switch (item.getItemId()) {

            case 0:
                startActivity(new Intent(this, AppPreferences.class));
                return true;
            case 2:
                startActivity(new Intent(this, ListBlogsActivity.class));
                overridePendingTransition(R.anim.enter, R.anim.exit);
                return true;
            case 3:
                new DoInBackground5().execute();
                return true;
            case 4:
                new DoInBackground3().execute();
                return true;

            case 5:
                new DoInBackground2().execute();
                return true;
            case 6:
                new DoInBackground4().execute();
                return true;

        }
        // Any other id returns false, which lets normal menu processing continue.
        return false;
    }

    /**
     * One list row's display strings. The constructor takes title, date, category, content and URL
     * in that order, which differs from the field order, and populate_listview passes the
     * image-content array as content.
     */
    public class UserRecord {
        public String title;
        public String date;
        public String content;
        public String category;
        public String podcasturl;
        public UserRecord(String u, String e,String cat,String c,String url) {

            podcasturl = url;
            title = u;


            // Each English weekday abbreviation is swapped for another three-character string, so
            // the length is unchanged and the cut below falls in the same place. Example: "Mon, 05
            // Mar 2018 10:00:00 +0000" (31 characters) becomes "Hét, 05 Mar 2018 10:00:00 +0000",
            // then "Hét, 05 Mar 2018 10:00:00" at 25. Arguments from populate_listview are never
            // null, so replace cannot throw there.
            e = e.replace("Mon", "Hét");
            e = e.replace("Tue", "Ked");
            e = e.replace("Wed", "Sze");
            e = e.replace("Thu", "Csü");
            e = e.replace("Fri", "Pén");
            e = e.replace("Sat", "Szo");
            e = e.replace("Sun", "Vas");
            // Strings of 25 characters or fewer are kept whole.
            if(e.length() > 25){
                e = e.substring(0,25);
            }
            date = e;
            category = cat;
            content = c;


        }

    }

    /**
     * Binds UserRecord rows to the first_row layout for position 0 and row for the others, filling
     * title, date, category, summary and a downloaded image.
     */
    public class UserItemAdapter extends ArrayAdapter<UserRecord> {

        /**
         * The same list handed to the superclass, so users.get(position) is the record getItem
         * would return.
         */
        private ArrayList<UserRecord> users;

        public UserItemAdapter(Context context, int textViewResourceId, ArrayList<UserRecord> objects) {
            super(context, textViewResourceId, objects);
            users = objects;
        }

        /**
         * Each position is reported as its own view type, so a recycled convertView only ever
         * comes back to the row it was built for. This is what lets getView choose first_row for
         * position 0 and row for all others only when convertView is null. An empty feed still
         * reports one type, the least that ListView takes.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, getCount());
        }
        /**
         * Every valid position is below getViewTypeCount, as ListView requires of a view type.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Only a newly inflated view picks its layout; thanks to the per-position view
                // types, a recycled view already has the right one.
                if(position == 0)
                    v = vi.inflate(R.layout.first_row, null);
                else
                    v = vi.inflate(R.layout.row, null);
            }
            // The record is read directly from the backing list; a null entry leaves the view
            // unfilled.
            UserRecord user = users.get(position);
            if (user != null) {
                TextView title = (TextView) v.findViewById(R.id.title);
                TextView date = (TextView) v.findViewById(R.id.date);
                TextView category = (TextView) v.findViewById(R.id.category);
                TextView content = (TextView) v.findViewById(R.id.content);

                LayoutInflater inflater = main.this.getLayoutInflater();
                if(position%2 == 0 )
                    inflater.inflate(R.layout.row, parent, false);

                // Both first_row and row must contain progressBar and imageView, since image and
                // spinner are used with no null check.
                ProgressBar spinner = (ProgressBar) v.findViewById(R.id.progressBar);
                String desc= user.content;


                ImageView image = (ImageView) v.findViewById(R.id.imageView);
                image.setDrawingCacheEnabled(true);
                image.setVisibility(View.VISIBLE);

                // Finds each "<img src=\"...\"" in the row's content; for every match, each "_S"
                // in the URL becomes "_L" (for example "a/pic_S.jpg" becomes "a/pic_L.jpg") and a
                // download into the same ImageView and spinner is started. A new ImageDownloader
                // is created on every getView call.
                ImageDownloader imageDownloader = new ImageDownloader();
                String imgSrc = null;
                Pattern p = Pattern.compile("<img src=\"([^\"]+)");
                Matcher m = p.matcher(desc);
                while (m.find()) {
                    System.out.println("img url: " + m.group(1));
                    imgSrc = m.group(1);
                    System.out.println(imgSrc);
                    imgSrc = imgSrc.replace("_S", "_L");
                    imageDownloader.download(imgSrc, image,spinner);

                }
                // No image tag at all: the spinner is hidden and the drawable img_bg is shown
                // instead.
                if(imgSrc == null ){
                    System.out.println("We have no image src");
                    spinner.setVisibility(View.GONE);
                    image.setImageResource(R.drawable.img_bg);

                }
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
                Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

                if (AppPreferences.themeName == "BajnokokLigaja") {
                    tf = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
                    tf2 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");

                }
                // The title gets the Regular face here, but the later setTypeface(tf5) replaces
                // it, so it ends up in the Light face.
                title.setTypeface(tf2);
                // With the larger-text preference the title is 20sp and the summary 18sp;
                // otherwise the layout sizes apply.
                if(AppPreferences.largerText)
                    title.setTextSize(20);

                if (title != null) {
                    Typeface tf5 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
                    if (AppPreferences.themeName == "BajnokokLigaja") {

                        tf5 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

                    }
                    title.setText(user.title);
                    title.setTypeface(tf5);
                }
                if (date != null && user.date.split(" ").length < 4) {
                    // A date with fewer than four space-separated parts, or none, is shown as it
                    // came.
                    date.setText(user.date);
                } else if (date != null) {
                    // Example: "Mon, 05 Mar 2018 10:00:00 +0000" is stored by UserRecord
                    // as "Hét, 05 Mar 2018 10:00:00", splits into "Hét,", "05", "Mar", "2018",
                    // "10:00:00", and is shown as "2018. Március 05.".
                    String[] parts = user.date.split(" ");


                    String year = parts[3];
                    String day = parts[1];
                    String month = parts[2];
                    // Any abbreviation not listed below, such as a localized one, is shown
                    // unchanged in the month slot.
                    if(parts[2].equals("Jan"))
                        month = "Január";
                    if(parts[2].equals("Feb"))
                        month = "Február";
                    if(parts[2].equals("Mar"))
                        month = "Március";
                    if(parts[2].equals("Apr"))
                        month = "Április";
                    if(parts[2].equals("May"))
                        month = "Május";
                    if(parts[2].equals("Jun"))
                        month = "Június";
                    if(parts[2].equals("Jul"))
                        month = "Július";
                    if(parts[2].equals("Aug"))
                        month = "Augusztus";
                    if(parts[2].equals("Sep"))
                        month = "Szeptember";
                    if(parts[2].equals("Oct"))
                        month = "Október";
                    if(parts[2].equals("Nov"))
                        month = "November";
                    if(parts[2].equals("Dec"))
                        month = "December";


                    // The BajnokokLigaja theme appends " | " after the date, so "2018. Március
                    // 05." becomes "2018. Március 05. | ".
                    if (AppPreferences.themeName == "BajnokokLigaja") {

                        date.setText(year + ". " + month + " " + day + ". | ");
                    } else {

                        date.setText(year + ". " + month + " " + day + ".");
                    }



                }
                // The category text is set as it is; populate_listview has already turned a null
                // element into the text "null".
                if (category != null) {
                    category.setText("" + user.category);
                }
                if (content != null) {
                    // Tags are stripped first, Html.fromHtml then decodes entities, and any
                    // literal "&nbsp;" left is removed. Text over 80 characters is cut to 80 plus
                    // "...", so a 100 character summary shows as 83.
                    String text = user.content.replaceAll("\\<.*?>", "");
                    text = text.replaceAll("[<](/)?span[^>]*[>]", "");
                    String 	pureTxt = Html.fromHtml(text).toString().replace("&nbsp;", "");
                    pureTxt = pureTxt.length() > 80 ?  pureTxt.substring(0, 80) + "..." : pureTxt;
                    Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");
                    if (AppPreferences.themeName == "BajnokokLigaja") {
                        tf3 = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Light.ttf");

                    }


                    content.setText(""+pureTxt);
                    content.setTypeface(tf3);
                    if (AppPreferences.largerText)
                        content.setTextSize(18);

                }
            }
            // Every row is returned filled, whether its view was inflated now or recycled.
            return v;

        }
    }

}
