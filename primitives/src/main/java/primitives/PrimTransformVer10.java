/*
 * Builds transformation primitives from evaluated geometry-language argument sequences and
 * produces transformed clones of a chosen set of base primitives. Each evaluateX method checks its
 * arguments and wraps a PrimTransform subtype (dilate, reflect, rotate, translate or compound) in
 * a PrimTransformVer10, together with the primitives to transform, then registers that wrapper for
 * undo. The dispatcher evaluate(int, SimpleNode) then calls makeTransformedPrims, which walks the
 * canvas primitive list and clones each base primitive through transformCloneVer10, and then
 * addXfrmPrimsToUndo, which registers each distinct clone. Cloning borrows the static
 * LabeledPrimitive.newCloneTable and newClones, saving and restoring them around the pass.
 */
package primitives;

import display.ConstructManager;
import display.GeomPanel;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import measure.PrimMeasure;

import parser.ASTExprSeqNode;
import parser.ASTListNode;
import parser.ASTStringNode;
import parser.EvalException;
import parser.SimpleNode;

import garveNo.SimpleMath;

import transform.CompoundTransform;
import transform.HyperComplex;

/**
 * This class represents the transformation primitives.
 */
public class PrimTransformVer10 extends LabeledPrimitive {
    /**
     * Shared instance whose only use here is reporting the runtime class name through
     * getClassName.
     */
    public static PrimTransformVer10 classObject = new PrimTransformVer10();
    /**
     * Expression name that getClassExprNames pushes onto the superclass's name stack.
     */
    public static String name = "transform-version10";
    /**
     * Selector codes for evaluate(int, SimpleNode); each picks one evaluateX method in its switch,
     * and any other value yields null.
     */
    static final int COMPOUND = 0;
    static final int DILATE = 1;
    static final int REFLECT = 2;
    static final int ROTATE = 3;
    static final int TRANSLATE = 4;

    /**
     * The wrapped transform that makeTransformedPrims passes to transformCloneVer10 for every
     * clone.
     */
    public PrimTransform pt;
    /**
     * basePrims holds the primitives to transform, with transform primitives removed by the
     * constructor; xfrmPrims holds the clones from the latest makeTransformedPrims call, in canvas
     * order, and stays empty until then.
     */
    public Vector basePrims, xfrmPrims = new Vector();

    public Hashtable cloneToOrigTable =  new Hashtable();
    public Hashtable cloneToOrigPointsTable =  new Hashtable();
    public Hashtable copyLookUpCloneTable = null;

    /**
     * Used for classObject; pt and basePrims stay null, so makeTransformedPrims must not be called
     * on an instance built this way.
     */
    public PrimTransformVer10() {}

    /**
     * Copies the given primitives and drops any that are themselves PrimTransform or
     * PrimTransformVer10, so one transform never clones another transform. A null list gives an
     * empty basis, for which makeTransformedPrims produces no clones.
     */
    public PrimTransformVer10(GeomPanel gp, PrimTransform pt, Vector basePrims) {
        super(gp);
        this.pt = pt;
        // a transform without base primitives transforms nothing
        if (basePrims == null)
            basePrims = new Vector();
        this.basePrims = (Vector)basePrims.clone();
        // Walking a second copy lets removeElement shrink this.basePrims without shifting the
        // indices being visited. Example: for [A, T, B] with T a PrimTransform, the loop visits A,
        // T and B from the copy, and basePrims ends as [A, B].
        Vector workingBasis = (Vector)basePrims.clone();
        for (int i = 0, size = workingBasis.size(); i < size; i++) {
            LabeledPrimitive lp =
                (LabeledPrimitive)workingBasis.elementAt(i);
            if (lp instanceof PrimTransform || lp instanceof PrimTransformVer10)
                this.basePrims.removeElement(lp);
        }
    }
    public String name() {return name;}

    /**
     * Clones are made in the order of gp.canvas.prim_vector, not basePrims, so xfrmPrims follows
     * canvas order. A base primitive that is not on the canvas gets no clone.
     */
    public void makeTransformedPrims()
    {
        Enumeration e = null;
        Hashtable storedCloneTable = (Hashtable)LabeledPrimitive.newCloneTable.clone();
        Vector storedCloneVector = (Vector)LabeledPrimitive.newClones.clone();
        LabeledPrimitive.newCloneTable.clear();
        LabeledPrimitive.newClones.removeAllElements();

        e = gp.canvas.prim_vector.elements();
        while (e.hasMoreElements()) {
            //Make clone prim
            LabeledPrimitive lp = (LabeledPrimitive)e.nextElement();
            if (lp != null) {
                if (basePrims.contains(lp)) {
                    // A null clone is skipped. The contains test uses Vector equality, so when a
                    // later original yields a clone already listed, it is not listed again and the
                    // table keeps the mapping from the first original only.
                    LabeledPrimitive clone = lp.transformCloneVer10(pt);
                    // Need to account for cases where a transformed primitive may have more than one of itself
                    // in existence.
                    if (clone != null) {
                        if (!LabeledPrimitive.newClones.contains(clone)) {
                            LabeledPrimitive.newClones.addElement(clone);
                            LabeledPrimitive.newCloneTable.put(lp, clone);
                        }
                    }
                }
            }
        }
        // The copy must be taken before the restore below replaces the static reference; xfrmPrims
        // then keeps this pass's clones.
        xfrmPrims = (Vector)LabeledPrimitive.newClones.clone();
        LabeledPrimitive.newCloneTable = storedCloneTable;
        LabeledPrimitive.newClones = storedCloneVector;
    }

    /**
     * Debug output: prints the given vector as "label - name" pairs, then the values and the keys
     * of the static newCloneTable. Outside makeTransformedPrims this is the restored outer table,
     * not the one that pass filled. Table entries each end with ", ", while the vector omits the
     * separator after its last element.
     */
    public void printClonedVector(Vector v) {
        String str = "cloned prims = [";
        for (int i=0; i < v.size(); i++) {
            LabeledPrimitive lp = (LabeledPrimitive)v.elementAt(i);
            str += lp.getLabelString() + " - " + lp.name();
            if (i != v.size() - 1)
                str += ", ";
        }
        System.out.println(str + "]");

            str = "  cloned table prims = [";
            Enumeration e = LabeledPrimitive.newCloneTable.elements();
            while (e.hasMoreElements()) {
                LabeledPrimitive lp = (LabeledPrimitive)e.nextElement();
                str += lp.getLabelString() + " - " + lp.name();
                str += ", ";
            }
            System.out.println(str + "]");

            str = "  cloned table keys = [";
            e = LabeledPrimitive.newCloneTable.keys();
            while (e.hasMoreElements()) {
                LabeledPrimitive lp = (LabeledPrimitive)e.nextElement();
                str += lp.getLabelString() + " - " + lp.name();
                str += ", ";
            }
            System.out.println(str + "]");

    }

    /**
     * Prints the vector in the same "label - name" format; an empty vector prints ">>prims = []".
     */
    public void printPrimVector(Vector v) {
        String str = ">>prims = [";
        for (int i=0; i < v.size(); i++) {
            LabeledPrimitive lp = (LabeledPrimitive)v.elementAt(i);
            str += lp.getLabelString() + " - " + lp.name();
            if (i != v.size() - 1)
                str += ", ";
        }
        System.out.println(str + "]");
    }

    /**
     * Labels are assigned by position, so the first label goes to the first clone in canvas order.
     * Extra labels or extra clones are ignored: with 3 labels and 2 clones, only the first two
     * labels are used. A null or empty list leaves every label unchanged, and each element must be
     * a String or the cast throws.
     */
    public void setTransformedPrimLabels(Vector labels) {
        if (labels == null || labels.size() == 0)
            return;
        for (int i = 0, n = Math.min(labels.size(), xfrmPrims.size());
             i < n; i++) {
            LabeledPrimitive xfmPrim =
                (LabeledPrimitive)xfrmPrims.elementAt(i);
            xfmPrim.setLabelString((String)labels.elementAt(i));
        }
    }

    /**
     * Keeps the first occurrence of each clone (by equals) in its original order, then registers
     * each one once with ConstructManager on gp. Must run after makeTransformedPrims, since it
     * only reads xfrmPrims.
     */
    public void addXfrmPrimsToUndo() {
        Vector siftedForCopies = new Vector();
        for (int i = 0; i < xfrmPrims.size(); i++) {
            LabeledPrimitive xfmPrim =
                (LabeledPrimitive)xfrmPrims.elementAt(i);
            if (!siftedForCopies.contains(xfmPrim))
                siftedForCopies.addElement(xfmPrim);
        }
        for (int i = 0; i < siftedForCopies.size(); i++) {
            LabeledPrimitive lp =
                (LabeledPrimitive)siftedForCopies.elementAt(i);
            ConstructManager.addUndoPrimitive(lp, gp);
        }
    }

    /**
     * Reports the runtime class name through the shared classObject, e.g.
     * "primitives.PrimTransformVer10".
     */
    public static String getClassName() {
        return classObject.getClass().getName();
    }

    /**
     * Takes the superclass's stack of expression names and pushes this class's name on top.
     */
    public Stack getClassExprNames() {
        Stack names = super.getClassExprNames();
        names.push(PrimTransformVer10.name);
        return names;
    }

    /**
     * Accepts 2, 3 or 4 arguments: a name string, then the parent transforms, then an optional
     * basis or probability list. Another count, or a result that is not an ASTExprSeqNode, throws
     * EvalException. A wrongly typed argument returns null and registers nothing. The parents may
     * be a single PrimTransform (a childless node) or a list whose elements each evaluate to a
     * PrimTransform.
     */
    public static SimpleNode evaluateCompound(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        PrimTransformVer10 result;
        SimpleNode varValue = varSeq.eval(), op = null;
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException(getLocaleErrorStr("NumArgs") + " compoundtransform");
        if (varValue.jjtGetNumChildren() == 2) {
            // name, list of transforms
            SimpleNode nameStr = ((SimpleNode)varValue.jjtGetChild(0)).eval();
            SimpleNode parentTransfs = ((SimpleNode)varValue.jjtGetChild(1)).eval();
            if (!(nameStr instanceof ASTStringNode))
                return null;
            // A childless node is accepted only as a single primitive; the check at 188 then
            // narrows it to a PrimTransform.
            if (parentTransfs.jjtGetNumChildren() == 0
                && !(parentTransfs instanceof LabeledPrimitive))
                return null;
            Vector parentPrims = new Vector();
            if (parentTransfs.jjtGetNumChildren() == 0) {
                if (!(parentTransfs instanceof PrimTransform))
                    return null;
                parentPrims.addElement((PrimTransform)parentTransfs);
            }
            for (int i = 0; i < parentTransfs.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)parentTransfs.jjtGetChild(i)).eval();
                if (!(op instanceof PrimTransform))
                    return null;
                else
                    parentPrims.addElement((PrimTransform)op);
            }
            // Passing a null basis gives an empty basePrims in the constructor, so this form
            // creates no clones.
            result = new PrimTransformVer10(evalGP,
                                         new PrimCompoundTransform(evalGP,
                                               new CompoundTransform(((ASTStringNode)nameStr).unquotedVal(),
                                                                     parentPrims)), null);
        }
        else if (varValue.jjtGetNumChildren() == 3) {
            // name, list of transforms, list of transformation primitives or probabilities
            SimpleNode nameStr = ((SimpleNode)varValue.jjtGetChild(0)).eval();
            SimpleNode parentTransfs = ((SimpleNode)varValue.jjtGetChild(1)).eval();
            SimpleNode array = ((SimpleNode)varValue.jjtGetChild(2)).eval();
            if (!(nameStr instanceof ASTStringNode))
                return null;
            // The third argument must be a list or a single primitive, mirroring the check on the
            // parent transforms.
            if (array.jjtGetNumChildren() == 0
                && !(array instanceof LabeledPrimitive))
                return null;
            if (parentTransfs.jjtGetNumChildren() == 0
                && !(parentTransfs instanceof LabeledPrimitive))
                return null;
            Vector parentPrims = new Vector();
            if (parentTransfs.jjtGetNumChildren() == 0) {
                if (!(parentTransfs instanceof PrimTransform))
                    return null;
                parentPrims.addElement((PrimTransform)parentTransfs);
            }
            for (int i = 0; i < parentTransfs.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)parentTransfs.jjtGetChild(i)).eval();
                if (!(op instanceof PrimTransform))
                    return null;
                else
                    parentPrims.addElement((PrimTransform)op);
            }
            for (int i = 0; i < array.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)array.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive)
                    && !(SimpleMath.isNumber(op)))
                    return null;
            }
            if (op == null) return null;
            if (op instanceof LabeledPrimitive) {
                // Every element is evaluated again and must be a primitive, so a mixed list such
                // as [p, 0.5] returns null here.
                for (int i = 0; i < array.jjtGetNumChildren(); i++) {
                    op = ((SimpleNode)array.jjtGetChild(i)).eval();
                    if (!(op instanceof LabeledPrimitive))
                        return null;
                }
                result = new PrimTransformVer10(evalGP,
                                             new PrimCompoundTransform(evalGP,
                                                   new CompoundTransform(((ASTStringNode)nameStr).unquotedVal(),
                                                                         parentPrims)), convertToVector(array));
            }
            else {
                // Assume array of transformation probabilities
                Vector transfProbs = new Vector();
                // Every element must be numeric and is stored as a Double taken from realVal; a
                // primitive anywhere in the list returns null.
                for (int i = 0; i < array.jjtGetNumChildren(); i++) {
                    op = ((SimpleNode)array.jjtGetChild(i)).eval();
                    if (!(SimpleMath.isNumber(op)))
                        return null;
                    transfProbs.addElement(new Double(SimpleMath.realVal(op)));
                }
                result = new PrimTransformVer10(evalGP,
                                             new PrimCompoundTransform(evalGP,
                                                   new CompoundTransform(((ASTStringNode)nameStr).unquotedVal(),
                                                                         parentPrims,
                                                                         transfProbs)), null);
            }
        }
        else if (varValue.jjtGetNumChildren() == 4) {
            // name, list of transforms, array of probabilities, list of transformation primitives
            SimpleNode nameStr = ((SimpleNode)varValue.jjtGetChild(0)).eval();
            SimpleNode parentTransfs = ((SimpleNode)varValue.jjtGetChild(1)).eval();
            SimpleNode probs = ((SimpleNode)varValue.jjtGetChild(2)).eval();
            SimpleNode prims = ((SimpleNode)varValue.jjtGetChild(3)).eval();
            if (!(nameStr instanceof ASTStringNode))
                return null;
            // The primitives are checked first; an empty non-primitive node or any element that
            // does not evaluate to a LabeledPrimitive returns null.
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            if (parentTransfs.jjtGetNumChildren() == 0
                && !(parentTransfs instanceof LabeledPrimitive))
                return null;
            Vector parentPrims = new Vector();
            if (parentTransfs.jjtGetNumChildren() == 0) {
                if (!(parentTransfs instanceof PrimTransform))
                    return null;
                parentPrims.addElement((PrimTransform)parentTransfs);
            }
            for (int i = 0; i < parentTransfs.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)parentTransfs.jjtGetChild(i)).eval();
                if (!(op instanceof PrimTransform))
                    return null;
                else
                    parentPrims.addElement((PrimTransform)op);
            }
            // Unlike the primitive and transform arguments, probabilities must be an ASTListNode,
            // so a single bare number is rejected.
            if (!(probs instanceof ASTListNode))
                return null;
            Vector transfProbs = new Vector();
            for (int i = 0; i < probs.jjtGetNumChildren(); i++) {
                op = ((SimpleNode)probs.jjtGetChild(i)).eval();
                if (!(SimpleMath.isNumber(op)))
                    return null;                
                transfProbs.addElement(new Double(SimpleMath.realVal(op)));
            }
            // This is the only form that passes both probabilities and a basis.
            result = new PrimTransformVer10(evalGP,
                                         new PrimCompoundTransform(evalGP,
                                               new CompoundTransform(((ASTStringNode)nameStr).unquotedVal(),
                                                                     parentPrims,
                                                                     transfProbs)),
                                          convertToVector(prims));
        }
        else throw new EvalException(getLocaleErrorStr("NumArgs") + " compoundtransform");
        // Only the transform itself is registered here. The clones are made and registered later
        // by evaluate(int, SimpleNode).
        ConstructManager.addUndoPrimitive(result, evalGP);
        return result;
    }

    /**
     * Takes 3 or 4 arguments, and the last one is always the primitives to transform. The
     * four-argument form uses a center point and two segments. The three-argument form uses a
     * center point and a scale that is either a number or a PrimMeasure. A type mismatch returns
     * null, and a wrong count throws EvalException.
     */
    public static SimpleNode evaluateDilate(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        PrimTransformVer10 result;
        SimpleNode varValue = varSeq.eval();
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException(getLocaleErrorStr("NumArgs") + " dilate");
        if ((varValue.jjtGetNumChildren() != 4) && (varValue.jjtGetNumChildren() != 3)) {
            throw new EvalException(getLocaleErrorStr("NumArgs") + " dilate");
        }
        if (varValue.jjtGetNumChildren() == 4) {
            // center point, segment a, segment b
            SimpleNode center = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                segA = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                segB = ((SimpleNode)varValue.jjtGetChild(2)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(3)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            // Argument types are checked only after the primitive list passes; any mismatch
            // returns null.
            if (!(center instanceof PrimPoint) || !(segA instanceof PrimSegment)
                || !(segB instanceof PrimSegment))
                return null;
            result = new PrimTransformVer10(evalGP,
                                         new PrimDilate(evalGP, (PrimPoint)center,
                                              (PrimSegment)segA, (PrimSegment)segB), convertToVector(prims));
        }
        else {
            // center point, scale
            SimpleNode center = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                scale = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(2)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            // This form tests the child nodes as they stand, while the four-argument form tests
            // each child's eval() result.
            for (int i = 0; i < prims.jjtGetNumChildren(); i++)
                if (!(prims.jjtGetChild(i) instanceof LabeledPrimitive))
                    return null;
            // A numeric scale is turned into a double by realVal when the expression is evaluated,
            // whereas a PrimMeasure is passed to PrimDilate itself.
            if ((center instanceof PrimPoint) && SimpleMath.isNumber(scale)) {
                result = new PrimTransformVer10(evalGP,
                                             new PrimDilate(evalGP, (PrimPoint)center,
                                                            SimpleMath.realVal(scale)), convertToVector(prims));
            }
            else if ((center instanceof PrimPoint) && (scale instanceof PrimMeasure)) {
                result = new PrimTransformVer10(evalGP, new PrimDilate(evalGP, (PrimPoint)center,
                                                     (PrimMeasure)scale), convertToVector(prims));
            }
            else return null;
        }
        ConstructManager.addUndoPrimitive(result, evalGP);
        return result;
    }

    // Now evaluate reflectionby operator
    public static SimpleNode evaluateReflect(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        PrimTransformVer10 result;
        SimpleNode varValue = varSeq.eval();
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException(getLocaleErrorStr("NumArgs") + " reflect");
        if (varValue.jjtGetNumChildren() == 2) {
            SimpleNode mirror = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(1)).eval();
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op =
                    ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            if (mirror instanceof PrimGenericLinear) {
                result = new PrimTransformVer10(
                    evalGP,
                    new PrimReflect(
                        evalGP, (PrimGenericLinear)mirror),
                        convertToVector(prims));
                // This method returns from inside the branch, so it registers undo here rather
                // than at the end.
                ConstructManager.addUndoPrimitive(result, evalGP);
                return result;
            }
            else return null;
        }
        else throw new EvalException(getLocaleErrorStr("NumArgs") + " reflect");
    }


    // now evaluate rotation by an angle operator
    public static SimpleNode evaluateRotate(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        SimpleNode varValue = varSeq.eval();
        PrimTransformVer10 result;
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException("error: need more than one argument to rotate");
        if ((varValue.jjtGetNumChildren() != 5) && (varValue.jjtGetNumChildren() != 3))
            throw new EvalException(getLocaleErrorStr("NumArgs") + " rotate" +
                                    ", need 3 or 5");
        if (varValue.jjtGetNumChildren() == 5) {
            // center point, refa, refb, refc
            SimpleNode center = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                angleA = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                angleB = ((SimpleNode)varValue.jjtGetChild(2)).eval(),
                angleC = ((SimpleNode)varValue.jjtGetChild(3)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(4)).eval();
            // In the five-argument form, a childless primitives node skips this loop without the
            // empty-node check used in the three-argument form.
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op =
                    ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            if (!(center instanceof PrimPoint) || !(angleA instanceof PrimPoint)
                || !(angleB instanceof PrimPoint) || !(angleC instanceof PrimPoint))
                return null;
            result = new PrimTransformVer10(evalGP,
                                         new PrimRotate(evalGP,
                                                        (PrimPoint)center, (PrimPoint)angleA,
                                                        (PrimPoint)angleB, (PrimPoint)angleC), convertToVector(prims));
        }
        else {
            // center point, angle
            SimpleNode center = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                angle = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(2)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            // As in dilate, this tests the raw child nodes, not their eval() results.
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                if (!(prims.jjtGetChild(i) instanceof LabeledPrimitive))
                    return null;
            }
            // A numeric angle is turned into a double by realVal when the expression is evaluated,
            // while a PrimMeasure is passed as-is to PrimRotate.
            if ((center instanceof PrimPoint) && (SimpleMath.isNumber(angle))) {
                result = new PrimTransformVer10(evalGP,
                                             new PrimRotate(evalGP,
                                                            (PrimPoint)center, SimpleMath.realVal(angle)), convertToVector(prims));
            }
            else if ((center instanceof PrimPoint) && (angle instanceof PrimMeasure)) {
                    result = new PrimTransformVer10(evalGP,
                            new PrimRotate(evalGP,
                                              (PrimPoint)center, (PrimMeasure)angle), convertToVector(prims));
              }
            else return null;
        }
        ConstructManager.addUndoPrimitive(result, evalGP);
        return result;
    }

    // now evaluate translate operator
    public static SimpleNode evaluateTranslate(SimpleNode varSeq) throws EvalException {
        GeomPanel evalGP = getGPfromNodeData(varSeq);
        PrimTransformVer10 result;
        SimpleNode varValue = varSeq.eval();
        if (!(varValue instanceof ASTExprSeqNode))
            throw new EvalException(getLocaleErrorStr("NumArgs") + " translate");
        if (varValue.jjtGetNumChildren() == 2) {
            // translate handles only measure case
            SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(1)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            // The two-argument form accepts only a single PrimMeasure as the offset.
            if (!(op1 instanceof PrimMeasure))
                return null;
            result = new PrimTransformVer10(evalGP,
                                         new PrimMeasureTranslate(evalGP, (PrimMeasure)op1)
                                         , convertToVector(prims));
        }
        else if (varValue.jjtGetNumChildren() == 3) {
            // translate handles only
            // a + b or vecStart, vecEnd, or two measures cases
            SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(2)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            // The checks run in order: two numbers give a HyperComplex offset, two points give a
            // vector from op1 to op2, and two measures give a measure translate.
            if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
                result = new PrimTransformVer10(evalGP,
                                             new PrimScalarTranslate(evalGP,
                                                      new HyperComplex(SimpleMath.realVal(op1),
                                                                       SimpleMath.realVal(op2))), convertToVector(prims));
            else if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint))
                result = new PrimTransformVer10(evalGP,
                                             new PrimVectorTranslate(evalGP, (PrimPoint)op1, (PrimPoint)op2), convertToVector(prims));
            else if ((op1 instanceof PrimMeasure) && (op2 instanceof PrimMeasure))
                result = new PrimTransformVer10(evalGP,
                                             new PrimMeasureTranslate(evalGP, (PrimMeasure)op1, (PrimMeasure)op2), convertToVector(prims));
            else return null;
        }
        else if (varValue.jjtGetNumChildren() == 4) {
            // medium polar translate
            SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(3)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            // Two numbers build the HyperComplex with the extra true argument, which the
            // three-argument form omits. Two measures choose PrimMeasurePolarTranslate.
            if (SimpleMath.isNumber(op1) && SimpleMath.isNumber(op2))
                result = new PrimTransformVer10(evalGP,
                                             new PrimScalarTranslate(evalGP,
                                                  new HyperComplex(SimpleMath.realVal(op1), SimpleMath.realVal(op2), true)), convertToVector(prims));
            else if ((op1 instanceof PrimMeasure) && (op2 instanceof PrimMeasure))
                result = new PrimTransformVer10(evalGP,
                                             new PrimMeasurePolarTranslate(evalGP, (PrimMeasure)op1, (PrimMeasure)op2)
                                             , convertToVector(prims));
            else return null;
        }
        else if (varValue.jjtGetNumChildren() == 6) {
            // five reference points
            SimpleNode op1 = ((SimpleNode)varValue.jjtGetChild(0)).eval(),
                op2 = ((SimpleNode)varValue.jjtGetChild(1)).eval(),
                op3 = ((SimpleNode)varValue.jjtGetChild(2)).eval(),
                op4 = ((SimpleNode)varValue.jjtGetChild(3)).eval(),
                op5 =  ((SimpleNode)varValue.jjtGetChild(4)).eval(),
                prims = ((SimpleNode)varValue.jjtGetChild(5)).eval();
            if (prims.jjtGetNumChildren() == 0
                && !(prims instanceof LabeledPrimitive))
                return null;
            for (int i = 0; i < prims.jjtGetNumChildren(); i++) {
                SimpleNode op = ((SimpleNode)prims.jjtGetChild(i)).eval();
                if (!(op instanceof LabeledPrimitive))
                    return null;
            }
            // All five reference arguments must be PrimPoints and are passed to
            // PrimAnglePolarTranslate in argument order.
            if ((op1 instanceof PrimPoint) && (op2 instanceof PrimPoint)
                && (op3 instanceof PrimPoint) && (op4 instanceof PrimPoint)
                && (op5 instanceof PrimPoint))
                result = new PrimTransformVer10(evalGP,
                                             new PrimAnglePolarTranslate(evalGP,
                                             (PrimPoint)op1, (PrimPoint)op2, (PrimPoint)op3, (PrimPoint)op4, (PrimPoint)op5), convertToVector(prims));
            else return null;
        }
        else
            throw new EvalException(getLocaleErrorStr("NumArgs") + " translate");
        ConstructManager.addUndoPrimitive(result, evalGP);
        return result;
    }


    /**
     * Returns null for every argument; typed evaluation goes through evaluate(int, SimpleNode).
     */
    public static SimpleNode evaluate(SimpleNode varSeq) throws EvalException {
        PrimTransform NullPrimTransform = null;
        return NullPrimTransform;
    }

    /**
     * After dispatch, makeTransformedPrims must run before addXfrmPrimsToUndo, because the latter
     * reads the xfrmPrims that the former fills. A null result, from a type mismatch or an unknown
     * type code, skips both steps. The casts hold because each evaluateX method returns a
     * PrimTransformVer10 or null.
     */
    public static SimpleNode evaluate(int type, SimpleNode varSeq) throws EvalException {
        SimpleNode result = null;
        switch (type) {
            case COMPOUND: result = evaluateCompound(varSeq);
                break;
            case DILATE: result = evaluateDilate(varSeq);
                break;
            case REFLECT: result = evaluateReflect(varSeq);
                break;
            case ROTATE: result = evaluateRotate(varSeq);
                break;
            case TRANSLATE: result = evaluateTranslate(varSeq);
                break;
            default: break;
        }
        if (result != null) {
            ((PrimTransformVer10)result).makeTransformedPrims();
            ((PrimTransformVer10)result).addXfrmPrimsToUndo();
        }
        return result;
    }

    /**
     * Null gives an empty vector, and a childless node becomes a one-element vector holding the
     * node itself. Otherwise the children are added in order, as they stand, without eval(). Each
     * entry is cast to LabeledPrimitive, so a non-primitive throws ClassCastException. Example: a
     * list node with two points yields [p1, p2].
     */
    public static Vector convertToVector(SimpleNode basisSeq) {
        Vector basis_prims = new Vector();
        if (basisSeq == null)
            return basis_prims;
        if (basisSeq.jjtGetNumChildren() == 0)
            basis_prims.addElement((LabeledPrimitive)basisSeq);
        else
            for (int i = 0; i < basisSeq.jjtGetNumChildren(); i++)
                basis_prims.addElement((LabeledPrimitive)basisSeq.jjtGetChild(i));
        return basis_prims;
    }

}
