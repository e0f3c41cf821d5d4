package appDisplay;

import display.AppletApplicationCoordinator;
import display.ColorBar;
import display.Evaluator;
import display.GeomPanel;
import display.PrimAnimationRecord;
import display.PrimModifierRecord;
import display.PrimTurtleRecord;

import java.util.Vector;

import parser.ASTMultiStatementNode;
import parser.SimpleNode;

import primitives.LabeledPrimitive;
import primitives.PrimGraph;
import primitives.PrimTraceObject;
import primitives.Turtle;
import primitives.TurtleMove;
import primitives.TurtleTurn;

/**
 * A construction file: a header that names the geometry, the character 23, and a
 * script of the expression language that builds the construction again when it is
 * evaluated (Evaluator.evaluateFileString also reads only what follows the last
 * character 23).
 *
 * <p>The script sets the view (graphics model, bounds, colors of the palette), defines
 * the custom tools of the window, then
 * writes the objects in the order of the construction: each object is the
 * expression that builds it from its parents, given its old id
 * (setprimID(expr, id)) so that the later expressions find it as prim(id), followed
 * by its attributes (colors, styles, label, ...). Objects made by their parent
 * (intersection points, the axes of the graph) get their ids from the parent and
 * write only their attributes; the graph (its settings), the tracers, the turtle's
 * records and the records of shown and hidden objects write their own statements.
 */
public class ConstructionFile {

	/** the character that ends the header */
	public static final char SCRIPT_START = 23;

	static final String TITLE = "Geometry Explorer construction";

	/** the names of the geometries in the header, by GeomPanel type */
	static final String[] GEOMETRY = { "euclidean", "hyperbolic", "elliptic" };

	/** The file of the construction of the panel. */
	public static String write(GeomPanel gp) {
		StringBuffer sb = new StringBuffer();
		// The header is the title, the geometry's name and the character 23, each on a line of its
		// own; geometryOf reads the name back from the lines before the 23. geomType indexes
		// GEOMETRY, so it must be 0, 1 or 2.
		sb.append(TITLE + "\n" + GEOMETRY[gp.geomType] + "\n" + SCRIPT_START + "\n");
		// the model first: it sets bounds of its own
		if (gp.isHyper())
			sb.append("sethypergraphicsmodel(" + gp.graphicsModel + ");\n");
		sb.append("resizepanel(" + gp.xmin + ", " + gp.xmax + ", " + gp.ymin + ", " + gp.ymax + ");\n");
		ColorBar cb = gp.toolManager.toolColorBar;
		// The palette is written only when its colors were changed, so a file of the default
		// colors keeps no settoolframepalette statement.
		if (cb != null && cb.getColorButtonsAltered())
			sb.append("settoolframepalette(" + cb.stringListRep() + ");\n");
		// the custom tools of the window (customtool(...) statements)
		sb.append(gp.toolManager.getSaveStringForTools());

		Vector prims = gp.canvas.prim_vector;
		for (int i = 0; i < prims.size(); i++) {
			LabeledPrimitive lp = (LabeledPrimitive) prims.elementAt(i);
			if (lp instanceof PrimModifierRecord) {
				// Records that are not to be written (shouldWriteSelfToFile false) leave no
				// statement in the file.
				if (((PrimModifierRecord) lp).shouldWriteSelfToFile())
					sb.append(lp.toString());
			} else if (lp instanceof PrimGraph) {
				// the axes shown or not (for the Graph menu and the popup), then the settings of each part
				sb.append("setgraphaxesvisible(" + ((PrimGraph) lp).getAxesVisible() + ");\n" + lp.toString());
			} else if (lp instanceof PrimTurtleRecord || lp instanceof PrimTraceObject) {
				sb.append(lp.toString()); // the statements that make them again
			} else if (lp instanceof PrimAnimationRecord || lp.isInactive()) {
				// an animation left the objects where they are written; helpers are made by their objects
			} else if (lp.isAttributesOnly()) {
				sb.append(lp.attributeString());
			} else {
				String base = lp.toBaseString();
				// An object whose base string is empty is not written at all, together with its
				// children's ids and its attributes.
				if (base.length() > 0)
					sb.append("setprimID(" + base + ", " + lp.getPrimID() + ");\n" + lp.childPrimIDString()
							+ lp.attributeString());
			}
		}
		return sb.toString();
	}

	/** The geometry the header of the file names; the given one if it names none. */
	public static int geometryOf(String text, int geomType) {
		// With no character 23 the end is -1, the header is empty and the given geometry comes
		// back. With "...\nhyperbolic\n" + 23 + "\n..." it is 1.
		int end = text.lastIndexOf(SCRIPT_START);
		String[] lines = text.substring(0, Math.max(end, 0)).split("\n");
		for (int i = 0; i < lines.length; i++)
			for (int type = 0; type < GEOMETRY.length; type++)
				if (lines[i].trim().equals(GEOMETRY[type]))
					return type;
		return geomType;
	}

	/**
	 * Reads a construction file: into the window gf if it has the file's geometry and
	 * nothing was done in it yet, else into a new window of that geometry. A script
	 * that does not parse leaves the windows as they were (the parser shows its error).
	 * @return the window read into, or null
	 */
	public static GeomFrame read(GeomFrame gf, String text) {
		gf.gp.getEvaluator().resetErrorChecking();
		// Only what follows the last 23 is parsed. With no 23 in the text, lastIndexOf gives -1
		// and the whole text is parsed.
		SimpleNode tree = gf.gp.getEvaluator().parse(text.substring(text.lastIndexOf(SCRIPT_START) + 1), null);
		if (tree == null)
			return null;
		int type = geometryOf(text, gf.geomType);
		// The window is reused only if it has the file's geometry and its undo list is empty;
		// otherwise the window manager opens a new one.
		GeomFrame target = (type == gf.geomType && gf.gp.undo.getActionVector().size() == 0) ? gf
				: gf.wmgr.newWindow(type);
		GeomPanel gp = target.gp;

		// what the window starts with (the graph) takes ids no file uses, so that each
		// prim(id) of the file finds the file's object (setgraphkeys gives the axes theirs)
		Vector prims = gp.canvas.prim_vector;
		// Ids -1, -2, -3, ... for the objects at 0, 1, 2, ..., so they never meet the ids the file
		// gives with setprimID.
		for (int i = 0; i < prims.size(); i++)
			((LabeledPrimitive) prims.elementAt(i)).setPrimID(-1 - i);

		// each statement on its own, so that an error stops only its statement
		Evaluator ev = gp.getEvaluator();
		ev.resetErrorChecking();
		boolean multi = tree instanceof ASTMultiStatementNode;
		int n = multi ? tree.jjtGetNumChildren() : 1;
		// The flag is cleared in finally, so an exception in a statement does not leave the
		// program marked as reading a file.
		AppletApplicationCoordinator.readingFile = true;
		try {
			for (int i = 0; i < n; i++) {
				SimpleNode statement = multi ? (SimpleNode) tree.jjtGetChild(i) : tree;
				statement.setNodeVisitData(gp);
				SimpleNode result = ev.evaluate(statement);
				// a turtle draws its path once made (as in Evaluator.evaluateExpression)
				if (result instanceof Turtle || result instanceof TurtleMove || result instanceof TurtleTurn)
					((LabeledPrimitive) result).update();
			}
		} finally {
			AppletApplicationCoordinator.readingFile = false;
		}
		return target;
	}
}
