package display;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import parser.ASTExprSeqNode;

import primitives.PrimAffineTransform;
import primitives.PrimCompoundTransform;
import primitives.PrimMoebiusTransform;
import primitives.PrimTransform;

import transform.AffineTransform;
import transform.CompoundTransform;
import transform.MoebiusTransform;
import transform.Transform;

/**
 * The TransformMaster class defines a repository
 * and methods for transforms in a particular
 * GeomPanel.  It defines methods for accessing
 * the internal transform table.
 */

public class TransformMaster {
    // Repository for transforms, indexed by transform name
    public Hashtable defTransforms = new Hashtable();

    // backpointer to the GeomPanel
    public GeomPanel gp;

    /**
     * The panel must stay set while the table is in use: adding, deleting and editing all reach it
     * through updateDialogs or editTransform.
     */
    public TransformMaster(GeomPanel gp) {
        this.gp = gp;
    }
    
    // return an enumeration of the names of the transforms
    public Enumeration getNames() {
        return defTransforms.keys();
    }

    // returns a vector containing the editable transforms
    // in this panel
    public Vector getEditablePrimTransforms() {

        // Every value in the table is taken to be a PrimTransform; any other object makes the cast
        // throw ClassCastException.
        PrimTransform xfm = null;
        Vector ptfms = new Vector();

        Enumeration e = getNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            xfm = (PrimTransform) defTransforms.get(name);
            // Order follows Hashtable enumeration, not insertion order, so the vector's order is
            // not fixed.
            if (isEditablePrimTransform(xfm)) {
                ptfms.addElement(xfm);
            }
        }

        return ptfms;
    }

    // True only if the transform is of an editable type
    public static boolean isEditablePrimTransform(PrimTransform xfm) {
        // instanceof is false for null, so a missing transform is never editable.
        return (xfm instanceof PrimCompoundTransform ||
                xfm instanceof PrimAffineTransform ||
                xfm instanceof PrimMoebiusTransform);
    }

    // Returns the transform registered with the given string name
    public PrimTransform getTransformForName(String name) {

        PrimTransform t = null;
        t = (PrimTransform) defTransforms.get(name);
        return t;

    }

    // Returns the compound transform registered with the given name
    // Returns null if the name is not found or the object to which
    // it is mapped is not a compound transform.
    public PrimCompoundTransform getCompoundTransformForName(String name) {

        // The name must be non-null, because Hashtable.get throws NullPointerException on a null
        // key.
        if (defTransforms.get(name) == null) return null;

        PrimTransform primxfrm =
            (PrimTransform) defTransforms.get(name);

        if (primxfrm instanceof PrimCompoundTransform) {
            return (PrimCompoundTransform) primxfrm;
        } else {
            return null;
        }
    }

    // Returns that affine transform registered with the given name
    // Returns null if the name is not found or the object to which
    // it is mapped is not an affine transform.
    public PrimAffineTransform getAffineTransformForName(String name) {
        if (defTransforms.get(name) == null) return null;

        PrimTransform primxfrm =
            (PrimTransform) defTransforms.get(name);

        if (primxfrm instanceof PrimAffineTransform) {
            return (PrimAffineTransform) primxfrm;
        } else {
            return null;
        }
    }

    // Returns that moebius transform registered with the given name
    // Returns null if the name is not found or the object to which
    // it is mapped is not a moebius transform.
    public PrimMoebiusTransform getMoebiusTransformForName(String name) {
        if (defTransforms.get(name) == null) return null;

        PrimTransform primxfrm =
            (PrimTransform) defTransforms.get(name);

        if (primxfrm instanceof PrimMoebiusTransform) {
            return (PrimMoebiusTransform) primxfrm;
        } else {
            return null;
        }
    }

    // returns the first transform found that has the same arguments
    public PrimTransform getMatchFor(ASTExprSeqNode varSeq) {

        Enumeration e = getNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            PrimTransform xfm = (PrimTransform) defTransforms.get(name);
            // With several matches, which one is "first" depends on Hashtable enumeration order.
            if (xfm.matches(varSeq)) return xfm;
        }

        return null;
    }

    // Returns the first transform found that computationally matches the
    // given transform.
    public PrimTransform getMatchFor(Transform t) {

        Enumeration e = getNames();
        while (e.hasMoreElements()) {
            String name = (String) e.nextElement();
            PrimTransform xfm = (PrimTransform) defTransforms.get(name);
            // Compares the computed transforms, not their argument expressions as the other
            // getMatchFor does.
            if (xfm.getTransform().matches(t)) return xfm;
        }

        return null;
    }

    
    /**
     * Adds the named transform to the hashtable
     */
    public void addToTable(PrimTransform pt) {

        // A null transform leaves the table unchanged and refreshes no dialogs.
        if (pt == null) return;

        // The first transform stored under a key keeps it; a later one with the same key is not
        // stored, but the dialogs are still refreshed.
        if (defTransforms.get(pt.getKey()) == null) {
            defTransforms.put(pt.getKey(), pt);
        }

        // Runs even when nothing was added.
        updateDialogs();
    }

    /**
     * Removes the named transform from the hashtable
     */
    public void deleteFromTable(PrimTransform pt) {

        if (pt == null) return;

        if (defTransforms.get(pt.getKey()) != null) {
            // Removes whatever is stored under the key, even if it is a different object than pt.
            defTransforms.remove(pt.getKey());
        }

        updateDialogs();
    }


    /**
     * Updates the given named ifstransform in the hashtable.
     */
    public void updatePrimCompoundTransformWithName(String name, int transformType,
                                                  Vector selectedTransforms) {

        // An unknown name or a non-compound transform is a silent no-op: no dialog runs and
        // nothing changes.
        if (defTransforms.get(name) == null) return;

        PrimTransform pt =
            (PrimTransform) defTransforms.get(name);

        if (!(pt instanceof PrimCompoundTransform)) return;

        PrimCompoundTransform primxfrm = (PrimCompoundTransform) pt;

        CompoundTransform ct = (CompoundTransform) primxfrm.transform;

        // Parents are set for every transformType, before the type-specific settings below.
        ct.setParentPrims(selectedTransforms);

        // 1 takes probabilities from the statistics dialog, 0 only sets the parents, and any other
        // value turns the IFS parameter on. Nothing here turns it off.
        if (transformType == 1) {

            StatsTransformDialog statsTransformDialog = (StatsTransformDialog)
                DialogManager.getDialog(104);

            statsTransformDialog.run(gp);

            // Without valid probabilities, the previous probabilities and update type stay.
            if (statsTransformDialog.hasValidProbs) {
                ct.setProbs(statsTransformDialog.getProbs());
                ct.setUpdateType(statsTransformDialog.updateType);
            }

        } else if (transformType != 0) {
            ct.setIFSparam(true);
        }

    }

   /**
    * Update the given affine transform in the hashtable.
    */
   public void updateAffineTransformWithName(String name,
                                              double a, double b, double c,
                                              double d, double e, double f) {

        // A missing name or wrong type changes nothing. A successful update does not call
        // updateDialogs or redraw.
        if (defTransforms.get(name) == null) return;

        PrimTransform pt = (PrimTransform) defTransforms.get(name);

        if (!(pt instanceof PrimAffineTransform)) return;

        PrimAffineTransform primxfrm = (PrimAffineTransform) pt;

        AffineTransform at = (AffineTransform) primxfrm.transform;

        at.setParams(a,b,c,d,e,f);

    }


   /**
    * Update the given moebius transform in the hashtable.
    */
   public void updateMoebiusTransformWithName(String name, double t,
                                              double x, double y) {

        if (defTransforms.get(name) == null) return;

        PrimTransform pt = (PrimTransform) defTransforms.get(name);

        if (!(pt instanceof PrimMoebiusTransform)) return;

        PrimMoebiusTransform primxfrm = (PrimMoebiusTransform) pt;

        MoebiusTransform mt = (MoebiusTransform) primxfrm.transform;

        mt.setParams(t,x,y);

    }

    // resets all dialogs that depend on transforms
    public void updateDialogs() {
        // The dialog manager's entry for this id must be a CompoundTransformDialog, or the cast
        // throws.
        CompoundTransformDialog compoundTransformDialog = (CompoundTransformDialog)
          DialogManager.getDialog(103);
        compoundTransformDialog.setcurrentTransformVector();

        // After freeComponents gp is null, so any add or delete from then on throws
        // NullPointerException here.
        GeomToolManager mgr = gp.getGeomToolManager();
        mgr.updateTransforms();        
    }


    // edits the given transform, based on it's type
    public void editTransform(PrimTransform xfrm) {
        // Other transform types open no dialog, but the canvas is still redrawn below.
        if (xfrm instanceof PrimAffineTransform) {
            DialogManager.runDialog(102,
                                    gp,
                                    xfrm);
        } else if (xfrm instanceof PrimMoebiusTransform) {
            DialogManager.runDialog(127,
                                    gp,
                                    xfrm);            
        } else if (xfrm instanceof PrimCompoundTransform) {
            DialogManager.runDialog(103,
                                    gp,
                                    xfrm);
        }
        gp.updateCanvasAndRecorder(); // the images follow the edited transform
    }


    /**
     * For garbage collection.
     */
    public void freeComponents() {
        // After this, every method that reaches gp fails; the table is emptied too.
        gp = null;
        defTransforms.clear();
    }

}
