package appletDisplay;

/**
 * The applet form of the program. Only a stand-in: the program runs as the
 * application appDisplay.GeomFrame; the applet side is kept so that the code
 * that can also serve an applet (TextBoxStyleToolBar, AppletApplicationCoordinator.APPLET)
 * has its type. Nothing reads a member of it.
 */
public class GEX extends javax.swing.JApplet {
}
