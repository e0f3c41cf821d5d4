/*
 * Shows a scaled preview of the image file chosen in a file dialog inside this label. configure is
 * called with each new file and does nothing until gf is set. It loads GIF and JPEG paths through
 * ImageIcon and other paths through Jimi, showing a loading icon first and the scaled image
 * afterwards. A file Jimi cannot open shows a format-error icon and clears imageIsOk. A loaded
 * image is kept in okayImage for the caller, and reset flushes it.
 */
package appDisplay;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiReader;

import display.DialogManager;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Displays preview image in JFileChooser dialog for chosen image.
 */
class ImagePreviewer extends JLabel {

    /**
     * Set true after an image is loaded and false when Jimi rejects the file.
     */
    public boolean imageIsOk = true;
    private static String UNKNOWN_FORMAT = DialogManager.getMiscString("ImagePrevUnknownFormat");
    private static String LOAD_STR = DialogManager.getMiscString("ImagePrevLoadStr");
    private static String DEFAULT = DialogManager.getMiscString("ImagePrevDefault");
    private URL errorUrl = getClass().getResource(DialogManager.getMiscString("ImageErrorGif"));
    private ImageIcon formatErrorIcon = new ImageIcon(errorUrl);
    private URL loadingUrl = getClass().getResource(DialogManager.getMiscString("ImageLoadGif"));
    private ImageIcon loadingIcon = new ImageIcon(loadingUrl);
    private ImageIcon formatSmall;
    private ImageIcon loadingSmall;
    public Image okayImage;
    private boolean firstTime = true;
    /**
     * Frame whose cursor shows the wait state during loading; configure returns at once while it
     * is null.
     */
    public GeomFrame gf;
    public PreviewPanel previewPanel = null;
    private String filename;

    /**
     * Called when new file selected...updates preview image.
     */
    public void configure(File f) {
        if (gf == null) {
            return;
        }
        Dimension size = getSize();
        Insets insets = getInsets();
        String fileName = f.getAbsolutePath();
        // The error and loading icons are scaled to the label's inner size only once, so they keep
        // the first call's size, e.g. a 120 by 120 label with 5-pixel insets gives 110 by 110
        // icons.
        if (firstTime) {
            formatSmall = new ImageIcon(formatErrorIcon.getImage().getScaledInstance(
                    size.width - insets.left - insets.right, size.height - insets.top - insets.bottom, Image.SCALE_SMOOTH));
            loadingSmall = new ImageIcon(loadingIcon.getImage().getScaledInstance(
                    size.width - insets.left - insets.right, size.height - insets.top - insets.bottom, Image.SCALE_SMOOTH));
            loadingIcon.getImage().flush();
            firstTime = false;
        }

        // Cleared first so that a rejected file does not leave the previous image in okayImage.
        okayImage = null;
        // Matches anywhere in the absolute path and is case-sensitive, so upper-case extensions
        // such as .JPG take the Jimi branch.
        if (fileName.indexOf(".gif") > 0 || fileName.indexOf(".jpg") > 0 || fileName.indexOf(".jpeg") > 0) {
            gf.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            loadGifJpegImage(fileName);
            gf.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        } else {
            gf.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            try {
                // The reader is opened only to check that Jimi accepts the file, then closed
                // before the real load.
                JimiReader jr = Jimi.createJimiReader(f.getAbsolutePath());
                jr.close();
                loadOtherImage(f.getAbsolutePath());
                gf.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            } catch (JimiException je) {
                setIcon(formatSmall);
                imageIsOk = false;
                gf.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
    }

    private void loadGifJpegImage(final String fileName) {
        // The path is handed over in the filename field, which the worker's construct method reads
        // instead of the parameter.
        filename = fileName;
        new SwingWorker() {

            ImageIcon icon;

            @Override
            public Object construct() {
                setIcon(loadingSmall);
                icon = new ImageIcon(filename);
                okayImage = icon.getImage();
                showPreviewImage(icon.getImage());
                imageIsOk = true;
                return null;
            }
        };
    }

    private void loadOtherImage(final String fileName) {
        filename = fileName;
        new SwingWorker() {

            Image image;

            @Override
            public Object construct() {
                setIcon(loadingSmall);
                image = Jimi.getImage(filename);
                okayImage = image;
                showPreviewImage(image);
                imageIsOk = true;
                return null;
            }
        };
    }

    public void showPreviewImage(Image image) {
        Dimension size = getSize();
        Insets insets = getInsets();
        // Both dimensions use the inner width, so the preview is always square, e.g. an inner
        // width of 110 gives 110 by 110 whatever the source's aspect ratio.
        setIcon(new ImageIcon(image.getScaledInstance(
                size.width - insets.left - insets.right, size.width - insets.left - insets.right, Image.SCALE_SMOOTH)));
    }

    private void showText(String textStr) {
        // Text goes to the preview panel only when one is attached.
        if (previewPanel != null) {
            previewPanel.setMessage(textStr);
        }
    }

    public void reset() {
        if (okayImage != null) {
            okayImage.flush();
        }
    }
} //end of ImagePreviewer
