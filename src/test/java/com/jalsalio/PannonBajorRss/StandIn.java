package com.jalsalio.PannonBajorRss;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import stubserver.FeedServer;

/** The stand-in server serving what a test puts in its own folder, and waiting for the app. */
class StandIn {
    private final Path folder;

    StandIn(Path folder) throws Exception {
        this.folder = folder;
        FeedServer.serve(folder);
    }

    StandIn put(String url, byte[] body) throws Exception {
        Path file = folder.resolve(url.replaceFirst("^https?://", "") + (url.endsWith("/") ? "index" : ""));
        // The host and path folders may not exist yet in a fresh test folder.
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        return this;
    }

    StandIn put(String url, String body) throws Exception {
        return put(url, body.getBytes(StandardCharsets.UTF_8));
    }

    static String feed(String... items) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" "
                + "xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">\n<channel>\n"
                + String.join("\n", items) + "\n</channel>\n</rss>\n";
    }

    /** An item whose description and content:encoded both hold html. */
    static String item(String title, String html, String category, String pubDate) {
        // The link is built from the title's hash, so different titles usually get different
        // links.
        return "<item>\n<title>" + title + "</title>\n<link>https://feeds.example/" + title.hashCode() + "/</link>\n"
                + "<description><![CDATA[" + html + "]]></description>\n"
                + "<content:encoded><![CDATA[" + html + "]]></content:encoded>\n"
                + "<category>" + category + "</category>\n<pubDate>" + pubDate + "</pubDate>\n</item>";
    }

    /** Runs the main looper until done holds, while the app's background tasks go on. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, roughly ten seconds: the sleep lets background threads work,
        // and idle runs what they posted to the main thread.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }
}
