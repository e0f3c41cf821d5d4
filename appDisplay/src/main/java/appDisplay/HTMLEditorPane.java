/*
 * Extends JEditorPane so page loading can be followed. Every stream the pane opens for a URL is
 * wrapped in a buffered stream. When a browser is attached, a background ProgressChecker polls how
 * many bytes remain and reports that in the browser's loading message. The checker posts its
 * message updates to the Swing event thread with invokeLater and clears the message when the
 * stream runs low or fails.
 */
package appDisplay;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

public class HTMLEditorPane extends JEditorPane {

    /**
     * The most recent page stream; it is replaced on every getStream call.
     */
    public BufferedInputStream urlStream;
    public WebSwingBrowser browser;
    //---------------------------------------------------------------------


    public HTMLEditorPane(WebSwingBrowser browser) {
        this.browser = browser;
    }
    //---------------------------------------------------------------------

    public HTMLEditorPane(WebSwingBrowser browser, URL initialPage) throws IOException {
        super(initialPage);
        this.browser = browser;
    }
    //---------------------------------------------------------------------

    public HTMLEditorPane(WebSwingBrowser browser, String url) throws IOException {
        super(url);
        this.browser = browser;
    }
    //---------------------------------------------------------------------

    public HTMLEditorPane(WebSwingBrowser browser, String type, String text) {
        super(type, text);
        this.browser = browser;
    }
    //---------------------------------------------------------------------

    private ProgressChecker pc;

    //---------------------------------------------------------------------

    // Wraps the page stream so the loading progress can be reported to the browser.
    @Override
    protected InputStream getStream(URL page) throws IOException {

        InputStream in = super.getStream(page);
        urlStream = new BufferedInputStream(in);
        if (browser != null) {
            new Thread(pc = new ProgressChecker(urlStream, browser)).start(); // it waits for the page: not on the event thread
        }
        return urlStream;
    }
    //---------------------------------------------------------------------

    class ProgressChecker implements Runnable {

        BufferedInputStream s;
        /**
         * Starts above the loop threshold so the polling loop runs at least once before the first
         * real count is read.
         */
        int bytesLeft = 1000;
        WebSwingBrowser browser;

        ProgressChecker(BufferedInputStream stream, WebSwingBrowser browser) {
            s = stream;
            this.browser = browser;
        }

        public void run() {
            if (s != null) {
                final Runnable done = new Runnable() {

                    public void run() {
                        browser.setLoadingMessage("");
                    }
                };

                try {
                    final Runnable update = new Runnable() {

                        public void run() {
                            // Reads bytesLeft when the event thread runs it, so the text shows the
                            // latest count rather than the count at posting time.
                            browser.setLoadingMessage("Loading page: " + bytesLeft + " bytes left");
                        }
                    };

                    // Polls every 50 ms; available() reports bytes readable without blocking, so
                    // the loop ends once that count is 10 or fewer.
                    while (bytesLeft > 10) {
                        bytesLeft = s.available();
                        if (WindowManager.DEBUG_BROWSER) {
                            System.out.println("bytesLeft is " + bytesLeft);
                        }
                        try {
                            Thread.currentThread().sleep(50);
                            SwingUtilities.invokeLater(update);
                        } catch (InterruptedException e) {
                        }
                    }
                    SwingUtilities.invokeLater(done);

                } catch (IOException ioe) {
                } finally {
                    // Runs even after an IOException from available(), so the loading message is
                    // cleared in every case; after a normal exit it is posted a second time.
                    SwingUtilities.invokeLater(done);
                }
            }

        }
        //---------------------------------------------------------------------
    }//end ProgressChecker
}
