/*
 * Shows HTML pages in a read-only editor pane inside a scroll pane and follows links clicked in
 * it. Typed addresses, URLs and activated hyperlinks all go through linkActivated, which records
 * the current URL, shows a wait cursor, passes the address to the browser and queues a PageLoader
 * on the Swing event thread. Each loader runs twice: the first run loads the page, and the second
 * restores the saved cursor and repaints.
 */
package appDisplay;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Document;

/**
 * This class displays HTML as a JPanel.
 */
public class HtmlPanel extends JPanel implements HyperlinkListener {

    public HTMLEditorPane html;
    public URL currentURL;
    public PageLoader pl;
    public JScrollPane scroller;
    public WebSwingBrowser browser;

    /**
     * A malformed initial address is only printed and leaves currentURL null. If building the pane
     * throws, html and scroller stay null and nothing is added to the panel.
     */
    public HtmlPanel(WebSwingBrowser browser, String initialURLString) {
        setLayout(new BorderLayout());
        this.browser = browser;
        URL url = null;
        try {
            try {
                url = new URL(initialURLString);
                currentURL = url;
            } catch (MalformedURLException exc) {
                System.out.println("Malformed URL: " + exc);
            }

            // without a good address the pane starts empty, for an address opened later
            html = (url != null) ? new HTMLEditorPane(browser, url) : new HTMLEditorPane(browser);

            html.setEditable(false);
            html.addHyperlinkListener(this);

            scroller = new JScrollPane(html,
                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
            add(scroller, BorderLayout.CENTER);
        } catch (MalformedURLException e) {
            System.out.println("Malformed URL: " + e);
        } catch (IOException e) {
            System.out.println("IOException: " + e);
        }

    }

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        // scroller is null when the constructor failed before creating it.
        if (scroller != null) {
            scroller.setSize(w, h);
        }
    }

    /**
     * A malformed address is ignored without a message, and the current page stays as it was.
     */
    public void openURLfromAddress(String urlAddressStr) {
        URL url = null;
        try {
            url = new URL(urlAddressStr);
            linkActivated(url);

        } catch (MalformedURLException exc) {
        }
    }

    public void openURL(URL url) {
        linkActivated(url);
    }

    public URL getCurrentURL() {
        return currentURL;
    }

    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (WindowManager.DEBUG_BROWSER) {
            System.out.println();
            System.out.println("descr= " + e.getDescription());
            System.out.println("  type= " + e.getEventType().toString());
            System.out.println("  url ref = " + e.getURL().toString());
        }
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            // This call is made only for clicked links, not for pages opened through openURL or
            // openURLfromAddress.
            browser.redoHistoryStackOnNewLink();
            linkActivated(e.getURL());
        } else if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
            // The link's description goes to the browser's message area while the pointer is over
            // the link, and EXITED clears it.
            browser.setMessage(e.getDescription());
            html.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
            browser.setMessage("");
            html.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    protected void linkActivated(URL u) {
        currentURL = u;
        // The cursor in use before the wait cursor is handed to the loader, so its second run can
        // restore it.
        Cursor c = html.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        html.setCursor(waitCursor);

        browser.setURLString(u);
        // pl is replaced on every navigation, so stopLoading reaches only the most recently queued
        // loader.
        pl = new PageLoader(u, c);
        SwingUtilities.invokeLater(pl);


    }

    public void stopLoading() {
        if (pl != null) {
            pl.stopLoading();
        }
    }

    public void setLoadingFactor(int factor) {
        // The factor is reported as a count of bytes still to load.
        browser.setLoadingMessage(factor + " bytes left");
    }

    class PageLoader implements Runnable {

        URL url;
        Cursor cursor;

        PageLoader(URL u, Cursor c) {
            url = u;
            cursor = c;
        }

        public void run() {
            // A null url marks the second pass; a loader built with a null URL skips loading and
            // only restores the cursor.
            if (url == null) {
                // restore the original cursor
                html.setCursor(cursor);
                if (WindowManager.DEBUG_BROWSER) {
                    System.out.println("done in HTMLPanel, resetting cursor");
                }
                // repaint the parent so the loaded page shows
                Container parent = html.getParent();
                parent.repaint();
            } else {
                Document doc = html.getDocument();
                try {
                    html.setPage(url);
                } catch (IOException ioe) {
                    // If loading fails, the previously shown document is put back, the error text
                    // is shown, and the toolkit beeps.
                    html.setDocument(doc);
                    browser.setMessage("" + ioe);
                    getToolkit().beep();
                } finally {

                    // Clearing url before requeueing makes the next run take the cursor-restoring
                    // branch, whether or not loading succeeded.
                    url = null;
                    SwingUtilities.invokeLater(this);
                }
            }
        }

        public void stopLoading() {
        }
    }
}
