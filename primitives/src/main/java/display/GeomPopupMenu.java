/*
 * Builds the right-click menu for a geometry panel, fitted to the primitive under the pointer or,
 * when there is none, only a title and a separator. The constructor adds the title, then
 * addLPItems picks an item set from the primitive's runtime type, and each set is assembled from
 * shared factory methods such as visibilityMenu, propsMenu and animMenu. The listeners keep the
 * fields lp and gp and read the primitive's state again when clicked, not only when the menu was
 * built. Factories that may have nothing to offer return null, and callers skip those items.
 */
package display;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import measure.PrimInputMeasure;
import measure.PrimMeasure;
import measure.PrimSlider;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimTraceObject;
import primitives.TextBox;

public class GeomPopupMenu  extends JPopupMenu {

    /**
     * Panel the menu pops up on; axes, grid, visibility and trace actions go through it.
     */
    public GeomPanel gp;
    /**
     * The constructor stores the popup position here, but show(int, int) uses its own arguments.
     */
    public int x;
    public int y;
    /**
     * Primitive under the popup, or null; every item builder below dereferences it.
     */
    public LabeledPrimitive lp=null;

    /**
     * Read while items are built, and the constructor builds them before any caller can set this,
     * so it only affects later direct calls to the add...Items methods.
     */
    public boolean debug_mode = false;

    /**
     *  inLp is the primitive under the popup.
     *  Set inLp to null if nothing is underlying.
     */
    public GeomPopupMenu(GeomPanel gp, int x, int y, LabeledPrimitive inLp) {
        super();
        this.gp = gp;
        this.x = x;
        this.y = y;
        lp = inLp;
        JMenuItem title;
        // The title names the primitive when there is one, otherwise it shows the generic popup
        // title.
        if (lp != null) {
            title = new JMenuItem(lp.getPopupMenuString());
        }
        else {
            title = new JMenuItem(MenuManager.getMenuTitle("GeomPopupTitle"));
        }
        add(title);
        addSeparator();

        // Without a primitive no further items are added, because every helper needs lp to be
        // non-null.
        if (lp != null) {
            addLPItems();
        }
    }

    /**
     * Shows the menu relative to the panel gp, so x and y are panel coordinates.
     */
    public void show(int x, int y) {
        show(gp, x, y);
    }

    public void addLPItems() {
        // Checks run in this order and the first match wins, so a type that passed more than one
        // test would get the earlier set; anything else gets the basic items.
        if (lp instanceof PrimGraph) {
            addGraphItems();
        }
        else if (lp instanceof PrimSlider) {
            addSliderItems();
        }
        else if (lp instanceof PrimMeasure) {
            addMeasureItems();
        }
        else if (lp instanceof TextBox) {
            addTextBoxItems();
        }
        else {
            addBasicItems();
        }
    }

    public void addGraphItems() {
        PrimGraph graph = (PrimGraph) lp;

        JCheckBoxMenuItem axesCheck = new JCheckBoxMenuItem(MenuManager.getMenuTitle("GeomPopupAxes"));
        // Axes count as shown if the combined axes flag is set, or if both the x and the y axis
        // are visible on their own.
        if (graph.getAxesVisible()) {
            axesCheck.setState(true);
        }
        else if (graph.getXAxisVisible() && graph.getYAxisVisible()) {
            axesCheck.setState(true);
        }
        else {
            axesCheck.setState(false);
        }
        axesCheck.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               GeomToolManager mgr = gp.getGeomToolManager();
               mgr.handleAxesAction();
               axesCheck.setState(!axesCheck.getState());
           }
         }
        );

        JCheckBoxMenuItem gridCheck = new JCheckBoxMenuItem(MenuManager.getMenuTitle("GeomPopupGrid"));
        if (graph.gridIsVisible()) {
            gridCheck.setState(true);
        }
        else {
            gridCheck.setState(false);
        }
        gridCheck.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               GeomToolManager mgr = gp.getGeomToolManager();
               mgr.handleGridAction();
               gridCheck.setState(!gridCheck.getState());
           }
         }
        );

        JMenuItem propsMenu = propsMenu();

        add(axesCheck);
        add(gridCheck);
        addSeparator();
        add(propsMenu);
    }

    public void addSliderItems() {
        JCheckBoxMenuItem visCheck = visibilityMenu();
        JCheckBoxMenuItem labelCheck = labelMenu();
        JMenuItem editPropsMenu = propsMenu();
        add(visCheck);
        add(labelCheck);
        addSeparator();
        add(editPropsMenu);
        addSeparator();

        JMenuItem animMenu = animMenu();
        add(animMenu);
        addSeparator();

        // Parent and child items exist only when the primitive has parents or children, so a null
        // return means the item is left out.
        JMenuItem selParentsMenu = parentsMenu();
        JMenuItem selChildrenMenu = childrenMenu();
        if (selParentsMenu != null) {
            add(selParentsMenu);
        }
        if (selChildrenMenu != null) {
            add(selChildrenMenu);
        }
    }

    public void addMeasureItems() {
        JCheckBoxMenuItem visCheck = visibilityMenu();
        JMenuItem editPropsMenu = propsMenu();

        JCheckBoxMenuItem measureNameVisCheck = new JCheckBoxMenuItem(
            MenuManager.getMenuTitle("GeomPopupShowMeasureName"));

        PrimMeasure pm = (PrimMeasure)lp;
        if (pm.isNameVisible()) {
            measureNameVisCheck.setState(true);
        }
        else {
            measureNameVisCheck.setState(false);
        }
        // Reads the measure's name visibility at click time and sets the opposite, so the result
        // does not depend on the check item's own state.
        measureNameVisCheck.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
               PrimMeasure pm = (PrimMeasure) lp;
               if (pm.isNameVisible()) {
                   pm.setNameVisible(false);
               }
               else {
                   pm.setNameVisible(true);
               }
           }
         }
        );

        add(visCheck);
        add(measureNameVisCheck);
        addSeparator();
        add(editPropsMenu);
        addSeparator();

        // Only input measures get the animate item; other measures skip straight to the selection
        // items.
        if (pm instanceof PrimInputMeasure) {
            JMenuItem animMenu = animMenu();
            add(animMenu);
            addSeparator();
        }

        JMenuItem selParentsMenu = parentsMenu();
        JMenuItem selChildrenMenu = childrenMenu();
        if (selParentsMenu != null) {
            add(selParentsMenu);
        }
        if (selChildrenMenu != null) {
            add(selChildrenMenu);
        }
        addSeparator();
        JMenuItem setUniqueMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupSetUnique"));
        setUniqueMenu.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             (lp).setUnique(true);
           }
         }
        );
        // setUnique is reachable only when debug_mode was true while this method ran.
        if (debug_mode) add(setUniqueMenu); // a debugging aid (see PrimPolygonInterior)
    }

    public void addTextBoxItems() {
        // Text boxes get no label or animate items, only visibility, properties and selection.
        JCheckBoxMenuItem visCheck = visibilityMenu();


        JMenuItem editPropsMenu = propsMenu();

        add(visCheck);
        addSeparator();
        add(editPropsMenu);
        addSeparator();

        JMenuItem selParentsMenu = parentsMenu();
        JMenuItem selChildrenMenu = childrenMenu();
        if (selParentsMenu != null) {
            add(selParentsMenu);
        }
        if (selChildrenMenu != null) {
            add(selChildrenMenu);
        }
        addSeparator();
        JMenuItem setUniqueMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupSetUnique"));
        setUniqueMenu.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             (lp).setUnique(true);
           }
         }
        );
        if (debug_mode) add(setUniqueMenu); // a debugging aid (see PrimPolygonInterior)
    }

    public void addBasicItems() {
        JCheckBoxMenuItem visCheck = visibilityMenu();
        JCheckBoxMenuItem labelCheck = labelMenu();
        JMenuItem editPropsMenu = propsMenu();
        add(visCheck);
        add(labelCheck);
        addSeparator();
        add(editPropsMenu);
        addSeparator();

        JMenuItem animMenu = animMenu();
        // Can be null when the primitive can neither start nor stop tracing, in which case it is
        // left out.
        JMenuItem traceMenu = traceMenu();
        add(animMenu);
        if (traceMenu != null) {
            add(traceMenu);
        }
        addSeparator();

        JMenuItem selParentsMenu = parentsMenu();
        JMenuItem selChildrenMenu = childrenMenu();
        if (selParentsMenu != null) {
            add(selParentsMenu);
        }
        if (selChildrenMenu != null) {
            add(selChildrenMenu);
        }
        addSeparator();
        JMenuItem setUniqueMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupSetUnique"));
        setUniqueMenu.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             (lp).setUnique(true);
           }
         }
        );
        if (debug_mode) add(setUniqueMenu); // a debugging aid (see PrimPolygonInterior)
    }


   /**
    * Return a JCheckBoxMenuItem that determines whether
    * the prim is visible or not.
    */
    public JCheckBoxMenuItem visibilityMenu() {
        JCheckBoxMenuItem visCheck = new JCheckBoxMenuItem(MenuManager.getMenuTitle("GeomPopupShowPrim"));
        // The check starts in the primitive's current visibility state.
        if (lp.isVisible()) {
            visCheck.setState(true);
        }
        else {
            visCheck.setState(false);
        }
        visCheck.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             // The panel methods take a Vector of primitives, so lp is wrapped in a one-element
             // Vector, and the visibility is tested again at click time to choose between hide and
             // show.
             Vector v = new Vector();
             v.addElement(lp);
             if (lp.isVisible())
                 gp.hideSelectedPrimitives(v);
             else gp.showPrimsInVector(v);
           }}
        );
        return visCheck;
    }

   /**
    * Return a JCheckBoxMenuItem that determines whether
    * the label for the prim is visible or not.
    */
    public JCheckBoxMenuItem labelMenu() {
        JCheckBoxMenuItem labelCheck = new JCheckBoxMenuItem(
            (MenuManager.getMenuTitle("GeomPopupShowLabel")));
        if (lp.isLabelVisible()) {
            labelCheck.setState(true);
        }
        else {
            labelCheck.setState(false);
        }
        labelCheck.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             // Label visibility is changed through the primitive's own panel, lp.gp, to the
             // opposite of its current value.
             if (lp.isLabelVisible())
                 lp.gp.setLabelVisForPrim(lp, false);
             else lp.gp.setLabelVisForPrim(lp, true);
           }}
        );
        return labelCheck;
    }

   /**
    * Return a JMenuItem that shows up the properties dialogue.
    */
    public JMenuItem propsMenu() {
        JMenuItem propsMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupEditProps"));
        propsMenu.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             // The third argument to run depends on the type, checked in this order: 6 for a
             // graph, 10 for a slider, 5 for a measure and 1 for anything else.
             PropertiesDialog pd = (PropertiesDialog)
                                    DialogManager.getDialog(143);
             if (lp instanceof PrimGraph) {
                 pd.run(lp.gp, lp, 6);
             }
             else if (lp instanceof PrimSlider) {
                 pd.run(lp.gp, lp, 10);
             }
             else if (lp instanceof PrimMeasure) {
                 pd.run(lp.gp, lp, 5);
             }
             else {
                 pd.run(lp.gp, lp, 1);
             }
           }}
        );

        return propsMenu;
    }

   /**
    * Return a JMenuItem that sets selection to possible
    * children.
    */
    public JMenuItem childrenMenu() {
        JMenuItem selChildrenMenu = null;
        // Returns null when the primitive has no children, and callers rely on that to leave the
        // item out.
        if (lp.hasChildren()) {
            selChildrenMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupSelectChildren"));
        }
        if (selChildrenMenu != null) {
            selChildrenMenu.addActionListener(
             new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                 // Replaces the panel's selection with the primitive's children through its
                 // selector.
                 lp.gp.selector.setChildrenSelectionFor(lp);
               }}
            );
        }
        return selChildrenMenu;
    }

   /**
    * Return a JMenuItem that sets selection to possible
    * parents.
    */
    public JMenuItem parentsMenu() {
        JMenuItem selParentsMenu = null;
        if (lp.hasParents()) {
            selParentsMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupSelectParents"));
        }
        if (selParentsMenu != null) {
            selParentsMenu.addActionListener(
             new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                 // Replaces the panel's selection with the primitive's parents through its
                 // selector.
                 lp.gp.selector.setParentSelectionFor(lp);
               }}
            );
        }
        return selParentsMenu;
    }

   /**
    * Return a JMenuItem that sets or unsets the primitive for animation.
    */
    public JMenuItem animMenu() {
        JMenuItem animMenu = null;
        // The label is fixed when the menu is built, but the listener checks isAnimating again
        // when clicked.
        if (lp.isAnimating()) {
            animMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupStopAnimate"));
        }
        else {
            animMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupStartAnimate"));
        }
        animMenu.addActionListener(
         new ActionListener() {
           public void actionPerformed(ActionEvent e) {
             if (lp.isAnimating()) {
                 lp.gp.animMaster.stopAnimating(lp, true);
             }
             else {
                  // To start, the dialog runs first, then lp is registered as the animating
                  // primitive before animation starts from the panel, so the start sees the right
                  // primitive.
                  DialogManager.runDialog(142, lp.gp, null);
                  lp.gp.animMaster.setAnimatingPrim(lp);
                  lp.gp.animMaster.startAnimatingFromGP();
             }
          }}
        );

        return animMenu;
    }

   /**
    * Return a JMenuItem that turns tracing on or off, if it
    * can be traced.
    */
    public JMenuItem traceMenu() {
        JMenuItem traceMenu = null;
        Vector v = new Vector();
        v.addElement(lp);
        // what can be traced?
        if (!PrimTraceObject.validBasis(lp.gp, v) || lp.isTracing()) {
            if (PrimTraceObject.validBasisForOff(lp.gp, v)) {
                traceMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupTraceOff"));
            }
            else traceMenu = null;
        }
        else {
            traceMenu = new JMenuItem(MenuManager.getMenuTitle("GeomPopupTraceOn"));
        }
        if (traceMenu != null) {
            traceMenu.addActionListener(
             new ActionListener() {
               public void actionPerformed(ActionEvent e) {
                 Vector v = new Vector();
                 v.addElement(lp);
                 // Repeats the build-time test at click time and passes false to turn tracing off
                 // or true to turn it on.
                 if (!PrimTraceObject.validBasis(lp.gp, v) || lp.isTracing()) {
                     PrimTraceObject.handleRawPrims(gp, v, false);
                 }
                 else {
                     PrimTraceObject.handleRawPrims(gp, v, true);
                 }
              }}
            );
        }
        return traceMenu;
    }
}
