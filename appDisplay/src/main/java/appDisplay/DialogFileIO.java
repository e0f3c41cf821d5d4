/*
 * Gives the program one shared file chooser for picking a file to open or a path to save to. It
 * also has helpers that read a whole file into a String and write a String to a file. The chooser
 * is built on first use by either dialog method and then reused. A listener on it records in
 * fileChooserOkay whether the user approved, and both dialog methods check that flag before
 * returning a result. Failures are reported through the coordinator's error dialog, and every
 * method that returns text gives an empty string when nothing was chosen or read.
 */
package appDisplay;

import display.AppletApplicationCoordinator;
import display.DialogManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFileChooser;

public class DialogFileIO {

    /**
     * Created lazily by whichever dialog method runs first; the other method then reuses it with
     * the listener already attached, so the listener is added only once.
     */
    public static JFileChooser fileChooser = null;
    public static boolean fileChooserOkay = false;

    public static String getStringFromOpenFileChooser() {

        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
            fileChooser.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    String state = e.getActionCommand();

                    // "ApproveSelection" is the command JFileChooser sends when the user confirms;
                    // any other command, such as a cancel, clears the flag.
                    if (state.equals("ApproveSelection")) {
                        fileChooserOkay = true;
                    } else {
                        fileChooserOkay = false;
                    }

                }
            });

        }
        fileChooser.showOpenDialog(null);

        File file = fileChooser.getSelectedFile();
        // Both a selected file and an approval are needed; otherwise the caller gets an empty
        // string rather than null.
        if (file != null && fileChooserOkay) {

            return getString(file);
        }

        return "";
    }

    public static String getFilenameFromSaveFileChooser() {

        if (fileChooser == null) {
            fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
            fileChooser.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {

                    String state = e.getActionCommand();

                    if (state.equals("ApproveSelection")) {
                        fileChooserOkay = true;
                    } else {
                        fileChooserOkay = false;
                    }

                }
            });

        }
        fileChooser.showSaveDialog(null);

        File file = fileChooser.getSelectedFile();
        if (file != null && fileChooserOkay) {
            return (file.getAbsolutePath());
        }

        return "";
    }

    public static String getStringFromFileName(String filename) {

        File f = new File(filename);
        return getString(f);
    }

    public static String getString(File f) {

        // A missing file gives an empty string without any error dialog, unlike a read failure
        // below.
        if (!f.exists()) {
            return "";
        }

        String filename = f.getAbsolutePath();
        try {
            FileInputStream fileIn = new FileInputStream(f);
            // The whole file is read in one call into a buffer sized from its length, and the
            // bytes are decoded with the platform default charset.
            int filesize = (int) f.length();

            byte data[] = new byte[filesize];

            fileIn.read(data, 0, filesize);
            String str = new String(data);
            fileIn.close();
            return str;
        } catch (FileNotFoundException exc) {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("FileNotFound") + " " + filename);

        } catch (IOException exc) {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("IO") + " " + filename);
        }

        return "";
    }

    public static void saveToFileName(String filename, String dataStr) {

        File f = new File(filename);
        try {
            FileOutputStream fileOut = new FileOutputStream(f);
            // getBytes uses the platform default charset, matching how getString decodes, and the
            // FileOutputStream replaces any existing content of the file.
            byte data[] = dataStr.getBytes();
            fileOut.write(data);
            fileOut.close();
        } catch (IOException exc) {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("IO") + " " + filename);
        }
    }
}
