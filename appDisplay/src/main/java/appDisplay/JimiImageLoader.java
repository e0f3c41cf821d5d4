/*
 * Loads an image through Jimi, first opening and closing a reader to check the file. If Jimi
 * rejects it, it shows an error dialog with the exception text and returns null.
 */
package appDisplay;

import com.sun.jimi.core.Jimi;
import com.sun.jimi.core.JimiException;
import com.sun.jimi.core.JimiReader;

import display.AppletApplicationCoordinator;
import display.DialogManager;

import java.awt.Image;

public class JimiImageLoader {

    public static Image loadJimiImage(String imageFileName) {
        Image image;
        try {
            JimiReader jr = Jimi.createJimiReader(imageFileName);
            jr.close();
            image = Jimi.getImage(imageFileName);
            return image;
        } catch (JimiException je) {
            AppletApplicationCoordinator.showError(DialogManager.getErrorString("JimiImageError") + " " + je.toString());
        }
        return null;
    }
}
