package display;

import java.util.Vector;

import primitives.LabeledPrimitive;
import primitives.PrimArc;
import primitives.PrimArcInterior;
import primitives.PrimCircle;
import primitives.PrimCircleInterior;
import primitives.PrimLine;
import primitives.PrimPoint;
import primitives.PrimPolygonInterior;
import primitives.PrimRay;
import primitives.PrimSegment;

/**
 * This class is used for selecting objects based on order and/or type
 */
public class Selector
{

	// type defines
	public final static int POINTS = 0;
	public final static int SEGMENTS = 1;
	public final static int RAYS = 2;
	public final static int LINES = 3;
	public final static int CIRCLES = 4;
	public final static int ARCS = 5;
	public final static int FILL_CIRCLES = 6;
	public final static int FILL_ARCS = 7;
	public final static int FILL_POLYS = 8;
	/**
	 * Only selectAll handles OBJECTS; hideAll has no case for it and collects nothing.
	 */
	public final static int OBJECTS = 10;

	/**
	 * Each element is a two-element Vector: element 0 is the Vector of prims found at one
	 * location, element 1 an Integer index of the prim last chosen from it.
	 */
	public Vector selectionGroups; // used in tracking last order prims were clicked
	// by the user
	public Vector multiSelectVector; // used to store selected prims when ctrl
	// is depressed.

	public GeomPanel gp; // the parent

	/**
	 * The prim chosen by the last call; null when the call hit nothing or only deselected.
	 */
	public LabeledPrimitive singleFound = null; // possible to returned prim
	/**
	 * Only the non-point branch of setNextMultiSelection sets this, to the prim it just
	 * deselected.
	 */
	public LabeledPrimitive oldFound = null; // for caller to manage old prim
	/**
	 * Also true when a click only deselected, so it means the click hit a primitive.
	 */
	public boolean hasSelected = false; // flag to tell user if anything was
	// selected
	public boolean multiReverse = false; // flag to handle reversal of forward
	// tracking of selected prims

	public boolean firstTimePrimStorage = false; // prevents double time
	// storing when doing a mouse
	// down on a new object

	/**
	 * Constructor
	 * 
	 * @param gp
	 *            the GeomPanel that created this object
	 */
	public Selector(GeomPanel gp)
	{
		this.gp = gp;
		selectionGroups = new Vector();
		multiSelectVector = new Vector();
	}

	/**
	 * Gets a label that contains the (x,y) coordinate if a label exists
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 * @return - LabeledPrimitive - non null of somebody selected; null otherwise
	 */
	public LabeledPrimitive getLabelSelection(int x, int y)
	{
		// The first prim in prim_vector order with a visible label at the point wins.
		int pSize = gp.canvas.prim_vector.size();

		for (int i = 0; i < pSize; i++)
		{
			LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector
					.elementAt(i);
			if (lp.isLabelVisible() && lp.label != null
					&& lp.label.isAt(x, y) == true)
			{ return lp; }
		}
		return null;
	}

	/**
	 * Selects all objects of the given type
	 * 
	 * @param type
	 *            int - the kind of object of interest
	 */
	public void selectAll(int type)
	{

		int pSize = gp.canvas.prim_vector.size();

		// Clearing first means the result holds only matching visible prims; an unknown type
		// leaves the selection empty but still refreshes.
		gp.clearSelectedPrimitives();
		for (int i = 0; i < pSize; i++)
		{
			LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector
					.elementAt(i);
			if (lp != null && lp.isVisible() == true)
				switch (type)
				{
				case POINTS:
					if (lp instanceof PrimPoint) gp.addToSelectedPrimitives(lp);
					break;

				case SEGMENTS:
					if (lp instanceof PrimSegment)
						gp.addToSelectedPrimitives(lp);
					break;

				case RAYS:
					if (lp instanceof PrimRay) gp.addToSelectedPrimitives(lp);
					break;

				case LINES:
					if (lp instanceof PrimLine) gp.addToSelectedPrimitives(lp);
					break;

				case CIRCLES:
					if (lp instanceof PrimCircle)
						gp.addToSelectedPrimitives(lp);
					break;

				case ARCS:
					if (lp instanceof PrimArc) gp.addToSelectedPrimitives(lp);
					break;

				case FILL_CIRCLES:
					if (lp instanceof PrimCircleInterior)
						gp.addToSelectedPrimitives(lp);
					break;

				case FILL_ARCS:
					if (lp instanceof PrimArcInterior)
						gp.addToSelectedPrimitives(lp);
					break;

				case FILL_POLYS:
					if (lp instanceof PrimPolygonInterior)
						gp.addToSelectedPrimitives(lp);
					break;

				case OBJECTS: // select all objects
					gp.addToSelectedPrimitives(lp);
					break;
				} // end of switch

		} // end of for

		// update canvas
		gp.updateAnimationMasterForSelection();
		gp.checkConstructState();
		gp.updateCanvasAndRecorder();

	}

	/**
	 * Hides all objects of the given type
	 * 
	 * @param type
	 *            int - the kind of object of interest
	 */
	public void hideAll(int type)
	{

		int pSize = gp.canvas.prim_vector.size();

		// clear the GeomPanel selected list
		gp.clearSelectedPrimitives();

		// First hide objects
		for (int i = 0; i < pSize; i++)
		{
			LabeledPrimitive lp = (LabeledPrimitive)gp.canvas.prim_vector
					.elementAt(i);

			// Only visible prims are collected, so already hidden ones are not touched again.
			if (lp != null && lp.isVisible() == true)
				switch (type)
				{
				case POINTS:
					if (lp instanceof PrimPoint) gp.addToSelectedPrimitives(lp);
					break;

				case SEGMENTS:
					if (lp instanceof PrimSegment)
						gp.addToSelectedPrimitives(lp);
					break;

				case RAYS:
					if (lp instanceof PrimRay) gp.addToSelectedPrimitives(lp);
					break;

				case LINES:
					if (lp instanceof PrimLine) gp.addToSelectedPrimitives(lp);
					break;

				case CIRCLES:
					if (lp instanceof PrimCircle)
						gp.addToSelectedPrimitives(lp);
					break;

				case ARCS:
					if (lp instanceof PrimArc) gp.addToSelectedPrimitives(lp);
					break;

				case FILL_CIRCLES:
					if (lp instanceof PrimCircleInterior)
						gp.addToSelectedPrimitives(lp);
					break;

				case FILL_ARCS:
					if (lp instanceof PrimArcInterior)
						gp.addToSelectedPrimitives(lp);
					break;

				case FILL_POLYS:
					if (lp instanceof PrimPolygonInterior)
						gp.addToSelectedPrimitives(lp);
					break;
				} // end of switch
		} // end of for

		// now call the method to hide these vectors
		gp.hideSelectedPrimitives();

		// set the show/hide menu to true
		GeomToolManager mgr = gp.getGeomToolManager();
		mgr.setShowHideMenu(true);

		// set the altered flag
		gp.setAltered(true);
	}

	/**
	 * Get single object selections based on location. When the object is under
	 * another object, this will select the next one each time it is called.
	 * When it reaches the last one, it starts over.
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setNextSelection(int x, int y)
	{

		// clear selected objects
		gp.clearSelectedPrimitives();

		// set up for searching
		int index = 0;

		// check for overlapping at the point
		if (gp.canvas.primitivePointsAtPosition(x, y).size() > 0)
		{
			// Points take precedence: non-point prims under the cursor are only considered when no
			// point is there.
			Vector pts = gp.canvas.primitivePointsAtPosition(x, y);

			// check if there has been a selection here before
			Vector storedPtsSelection = getMatchFor(pts);

			// special handling
			if (storedPtsSelection != null)
			{
				// get the index of the last selected point
				index = ( (Integer)storedPtsSelection.elementAt(1)).intValue();

				// increment the index
				index++;

				// check for max
				if (index == pts.size()) index = 0;

				// reset the index
				storedPtsSelection.setElementAt(new Integer(index), 1);
			}

			// else nothing has been selected here before
			else
			{
				// set the index to point to the first object
				index = 0;

				// make a vector to hold the results
				storedPtsSelection = new Vector();
				// The location's prims are stored as the group key so a later click on the same
				// set is found by getMatchFor.
				storedPtsSelection.addElement(pts);
				storedPtsSelection.addElement(new Integer(index));

				// add these to the pointsSelectionGroups
				selectionGroups.addElement(storedPtsSelection);
			}

			// select and show this point
			PrimPoint pt = (PrimPoint)pts.elementAt(index);
			// The index wraps after the last prim, so three overlapping points are chosen in the
			// order 0, 1, 2, 0 on successive calls.
			gp.addToSelectedPrimitives(pt);
			AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
					+ getSelectString(pt));
			singleFound = pt;
			hasSelected = true;
		}

		else
		{
			// find all non point primitives at this position
			Vector selected = gp.canvas.primitiveNonPointsAtPosition(x, y);

			// check if anything was selected
			if (selected.size() == 0)
			{
				// With nothing under the cursor the selection is already cleared above; only the
				// result fields are reset.
				singleFound = null;
				hasSelected = false;
				return;
			}

			// Check if the same objects have been selected previously
			Vector storedSelection = getMatchFor(selected);

			// special handling
			if (storedSelection != null)
			{
				// get the index of the last selected object
				index = ( (Integer)storedSelection.elementAt(1)).intValue();

				// increment the index
				index++;

				// check for max
				if (index == selected.size()) index = 0;

				// reset the index
				storedSelection.setElementAt(new Integer(index), 1);

			}

			// else nothing has been selected here before
			else
			{
				// set the index to point to the first object
				index = 0;

				// make a vector to hold the results
				storedSelection = new Vector();
				storedSelection.addElement(selected);
				storedSelection.addElement(new Integer(index));

				// add these to the selectionGroups
				selectionGroups.addElement(storedSelection);
			}

			// select and show this object
			LabeledPrimitive lp = (LabeledPrimitive)selected.elementAt(index);
			gp.addToSelectedPrimitives(lp);
			AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
					+ getSelectString(lp));

			// set values
			singleFound = lp;
			hasSelected = true;

		}

	}

	/**
	 * Get single object selections based on location and also selects the
	 * parents of the selected object. When the object is under another
	 * object, this will select the next one each time it is called. When it
	 * reaches the last one, it starts over.
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setNextSelectionWithParents(int x, int y)
	{
		// set the selection
		setNextSelection(x, y);

		// The selected prim
		if (singleFound != null)
		{// if any selected
			// Parents are added on top of the single selection, with no canvas refresh here.
			selectParentsOf(singleFound);
		}
	}

	/**
	 * Get multiObject selections based on location. When the object is under
	 * another object, this will select each one consecutively each time it is
	 * called. When it reaches the last one, it deselects it.
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setNextMultiSelection(int x, int y)
	{

		// set up for searching
		int index = 0;
		// -1 means there is no previously chosen prim to deselect.
		int oldIndex = -1;

		// a null primitive was selected, deselect all the current selections
		if (gp.canvas.primitiveAtPosition(x, y) == null)
		{
			// Clicking empty space also drops every stored group, so every location restarts its
			// cycle.
			gp.clearSelectedPrimitives();
			clear();
			return;
		}

		// check for overlapping at the point
		if (gp.canvas.primitivePointsAtPosition(x, y).size() > 0)
		{
			Vector pts = gp.canvas.primitivePointsAtPosition(x, y);

			// check if there has been a selection here before
			Vector storedPtsSelection = getMatchFor(pts);

			// determine what to select
			PrimPoint prevSelPt = null;

			// special handling
			if (storedPtsSelection != null)
			{
				// get the index of the last selected point
				index = ( (Integer)storedPtsSelection.elementAt(1)).intValue();

				// get the object at that index
				prevSelPt = (PrimPoint)pts.elementAt(index);

				// check for max
				if (index == (pts.size() - 1))
				{
					// this prim is about to be set as deselected, remove the
					// selected group
					selectionGroups.removeElement(storedPtsSelection);

					// the group is dropped so the next click starts the
					// cycle over
					storedPtsSelection = null;

					// increment the index so this can be handled in code below
					index++;
				}
				else
				{
					// increment the index
					index++;

					// reset the index
					storedPtsSelection.setElementAt(new Integer(index), 1);
				}
			}

			// else nothing has been selected here before
			else
			{
				// set the index to point to the first object
				index = 0;

				// make a vector to hold the results
				storedPtsSelection = new Vector();
				storedPtsSelection.addElement(pts);
				storedPtsSelection.addElement(new Integer(index));

				// add these to the pointsSelectionGroups
				selectionGroups.addElement(storedPtsSelection);
			}

			// handle previously selected point if one existed
			if (prevSelPt != null) gp.removeFromSelectedPrimitives(prevSelPt);

			// select and show this point
			if (index != pts.size()) // the size will be one greater than max
			// index
			{
				// Points cycle through each one and then none: with two points, clicks give p0,
				// p1, nothing, p0, because the group is removed after the last one.
				PrimPoint pt = (PrimPoint)pts.elementAt(index);
				gp.addToSelectedPrimitives(pt);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(pt));
				singleFound = pt;
				hasSelected = true;
			}
			else
			{
				if (prevSelPt != null)
				{
					AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorDeselected")
							+ getSelectString(prevSelPt));
				}
				singleFound = null;
				// oldFound is not touched in the point branch, so it can still hold a prim from an
				// earlier non-point click.
				hasSelected = true;
			}
		}

		// handle non point primitives
		else
		{
			// find all the non point primitives at this location
			Vector selected = gp.canvas.primitiveNonPointsAtPosition(x, y);

			// check if anything was selected
			if (selected.size() == 0)
			{
				singleFound = null;
				oldFound = null;
				hasSelected = false;
				return;
			}

			// Check if the same objects have been selected previously
			Vector storedSelection = getMatchFor(selected);

			// special handling
			if (storedSelection != null)
			{
				// get the index of the last selected object
				index = ( (Integer)storedSelection.elementAt(1)).intValue();
				// Remember the prim chosen last time so it can be removed before the next one is
				// added.
				oldIndex = index;

				// increment the index
				index++;

				// check for max
				if (index == selected.size())
					index = -1; // -1 means deselect it all

				// reset the index
				storedSelection.setElementAt(new Integer(index), 1);

			}

			// else nothing has been selected here before
			else
			{
				// set the index to point to the first object
				index = 0;

				// make a vector to hold the results
				storedSelection = new Vector();
				// Non-point groups are kept and store -1 after the last prim, so with two prims
				// clicks give 0, 1, nothing, 0.
				storedSelection.addElement(selected);
				storedSelection.addElement(new Integer(index));

				// add these to the pointsSelectionGroups
				selectionGroups.addElement(storedSelection);
			}

			// now "select" it
			Vector storedPrims = (Vector)storedSelection.elementAt(0);

			// now get the primitive that was previously selected if one was and
			// deselect it
			if (oldIndex >= 0)
			{
				// storedPrims is used rather than selected, so the index refers to the order in
				// which the group was first stored.
				LabeledPrimitive lp = (LabeledPrimitive)storedPrims
						.elementAt(oldIndex);
				gp.removeFromSelectedPrimitives(lp);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorDeselected")
						+ getSelectString(lp));
				oldFound = lp;

			}

			// set the index of the next object to select
			if (index >= 0)
			{
				// grab this object
				LabeledPrimitive lp = (LabeledPrimitive)storedPrims
						.elementAt(index);
				gp.addToSelectedPrimitives(lp);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(lp));
				singleFound = lp;
			}
			else singleFound = null;

			// set values
			hasSelected = true;
		}
	}

	/**
	 * Sets the mouse down selection at a location if the click is on a
	 * primitive
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setMouseDownSelection(int x, int y)
	{
		// a null primitive was selected, deselect all the current selections
		if (gp.canvas.primitiveAtPosition(x, y) == null)
		{
			gp.clearSelectedPrimitives();
			clear();
			return;
		}

		// check for overlapping at the point
		if (gp.canvas.primitivePointsAtPosition(x, y).size() > 0)
		{
			// Mouse down only acts on a location with no stored group; on a repeat click it leaves
			// the cycle for the mouse up to advance.
			Vector pts = gp.canvas.primitivePointsAtPosition(x, y);

			// check if there has been a selection here before
			Vector storedPtsSelection = getMatchFor(pts);

			// determine what to select
			PrimPoint prevSelPt = null;

			// special handling
			if (storedPtsSelection == null)
			{

				// set the index to point to the first object
				int index = 0;

				// make a vector to hold the results
				storedPtsSelection = new Vector();
				storedPtsSelection.addElement(pts);
				storedPtsSelection.addElement(new Integer(index));

				// add these to the pointsSelectionGroups
				selectionGroups.addElement(storedPtsSelection);

				// select and show this point
				PrimPoint pt = (PrimPoint)pts.elementAt(index);
				// Read before the add, so it shows the state before this click.
				boolean ptWasSelected = pt.isSelected();
				gp.addToSelectedPrimitives(pt);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(pt));
				singleFound = pt;
				hasSelected = true;

				// check if the point was selected already
				if (ptWasSelected == false) firstTimePrimStorage = true;
			}
		}

		// handle non point primitives
		else
		{
			// find all the non point primitives at this location
			Vector selected = gp.canvas.primitiveNonPointsAtPosition(x, y);

			// check if anything was selected
			if (selected.size() == 0)
			{
				// reset the primitives
				singleFound = null;
				oldFound = null;
				hasSelected = false;
				// Cleared so the next mouse up is processed normally.
				firstTimePrimStorage = false;
				return;
			}

			// Check if the same objects have been selected previously
			Vector storedSelection = getMatchFor(selected);

			// special handling
			if (storedSelection == null)
			{
				// set the index to point to the first object
				int index = 0;

				// make a vector to hold the results
				storedSelection = new Vector();
				storedSelection.addElement(selected);
				storedSelection.addElement(new Integer(index));

				// add these to the selectionGroups
				selectionGroups.addElement(storedSelection);

				// now "select" it
				LabeledPrimitive lp = (LabeledPrimitive)selected.elementAt(0);
				// Index 0 was just stored, so this is the same prim the group points at.
				boolean lpWasSelected = lp.isSelected();
				gp.addToSelectedPrimitives(lp);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(lp));

				// grab this object
				singleFound = lp;

				// check if the object was already selected
				if (lpWasSelected == false) firstTimePrimStorage = true;
			}

			// set values
			hasSelected = true;
		}
	}

	/**
	 * Sets the mouse up selection at a location if the click is on a primitive
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setMouseUpSelection(int x, int y)
	{
		// set up for searching
		int index = 0;
		int oldIndex = -1;

		// check if this has already been stored by the mouse down routine
		if (firstTimePrimStorage == true)
		{
			// The flag is consumed, so only the mouse up paired with the storing mouse down is
			// skipped.
			firstTimePrimStorage = false;
			return;
		}

		// check for overlapping at the point
		if (gp.canvas.primitivePointsAtPosition(x, y).size() > 0)
		{
			// With no stored group the index stays 0 and the first point is selected without
			// storing a group.
			Vector pts = gp.canvas.primitivePointsAtPosition(x, y);

			// check if there has been a selection here before
			Vector storedPtsSelection = getMatchFor(pts);

			// determine what to select
			PrimPoint prevSelPt = null;

			// special handling
			if (storedPtsSelection != null)
			{
				// get the index of the last selected point
				index = ( (Integer)storedPtsSelection.elementAt(1)).intValue();

				// get the object at that index
				prevSelPt = (PrimPoint)pts.elementAt(index);

				// check for max
				if (index == (pts.size() - 1))
				{
					// this prim is about to be set as deselected, remove the
					// selected group
					selectionGroups.removeElement(storedPtsSelection);

					// the group is dropped so the next click starts the
					// cycle over
					storedPtsSelection = null;

					// index now equals pts.size(), which the check below treats as deselect only.
					index++;
				}
				else
				{
					// increment the index
					index++;

					// reset the index
					storedPtsSelection.setElementAt(new Integer(index), 1);
				}
			}

			// handle previously selected point if one existed
			if (prevSelPt != null) gp.removeFromSelectedPrimitives(prevSelPt);

			// select and show this point
			if (index != pts.size()) // the size will be one greater than max
			// index
			{
				PrimPoint pt = (PrimPoint)pts.elementAt(index);
				gp.addToSelectedPrimitives(pt);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(pt));
				singleFound = pt;
				hasSelected = true;
			}
			else
			{
				if (prevSelPt != null)
				{
					AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorDeselected")
							+ getSelectString(prevSelPt));
				}
				// Unlike setNextMultiSelection, singleFound keeps its previous value here.
				hasSelected = true;
			}
		}

		// handle non point primitives
		else
		{
			// find all the non point primitives at this location
			Vector selected = gp.canvas.primitiveNonPointsAtPosition(x, y);

			// check if anything was selected
			if (selected.size() == 0) return;

			// Check if the same objects have been selected previously
			Vector storedSelection = getMatchFor(selected);

			// no previous selection so return
			if (storedSelection == null) return;

			// Otherwise, do the mouse up as expected
			index = ( (Integer)storedSelection.elementAt(1)).intValue();

			// now get the stored selection primitive
			Vector storedPrims = (Vector)storedSelection.elementAt(0);

			// get the primitive that was previously selected
			LabeledPrimitive prevSelPrim = null;
			// The index can be -1 when setNextMultiSelection stored it; then nothing is deselected
			// and the increment selects the prim at index 0.
			if (index >= 0) prevSelPrim = (LabeledPrimitive)storedPrims
					.elementAt(index);

			// check for max
			if (index == (storedPrims.size() - 1))
			{
				// this prim is about to be set as deselected, remove the
				// selected group
				selectionGroups.removeElement(storedSelection);

				// the group is dropped so the next click starts the
				// cycle over
				storedSelection = null;

				// now increment the index so the previous primitive will be
				// deselected
				index++;
			}
			else
			{
				// increment the index
				index++;

				// reset the index
				storedSelection.setElementAt(new Integer(index), 1);
			}

			// now deselect the previous primitive if it wasn't null
			if (prevSelPrim != null) gp.removeFromSelectedPrimitives(prevSelPrim);

			// select the next primitive
			if (index == storedPrims.size())
			{
				// past the last object means deselect this object
				if (prevSelPrim != null) AppletApplicationCoordinator.setToolFrameMessageText(gp,
						DialogManager.getMiscString("SelectorDeselected") + getSelectString(prevSelPrim));
			}

			// now grab this object
			else
			{
				LabeledPrimitive lp = (LabeledPrimitive)storedPrims
						.elementAt(index);
				gp.addToSelectedPrimitives(lp);
				AppletApplicationCoordinator.setToolFrameMessageText(gp, DialogManager.getMiscString("SelectorSelected")
						+ getSelectString(lp));
				singleFound = lp;

			}

			// set values
			hasSelected = true;
		}
	}

	/**
	 * Sets the selected prims from the selection box
	 * 
	 * @param lp
	 *            LabeledPrimitive - the prim to add to the GeomPanel
	 */
	public void setFromSelectionBox(LabeledPrimitive lp)
	{
		gp.addToSelectedPrimitives(lp);
	}

	/**
	 * Searches for a current selected primitive at the location
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public LabeledPrimitive getCurrentSelectedPrimAt(int x, int y)
	{
		// check for overlapping at the point
		if (gp.canvas.primitivePointsAtPosition(x, y).size() > 0)
		{
			Vector pts = gp.canvas.primitivePointsAtPosition(x, y);

			// check if there has been a selection here before
			Vector storedPtsSelection = getMatchFor(pts);

			// determine what to select
			PrimPoint prevSelPt = null;

			// special handling
			if (storedPtsSelection != null)
			{
				// get the index of the last selected point
				int index = ( (Integer)storedPtsSelection.elementAt(1))
						.intValue();

				// get the object at that index
				if (index >= 0) prevSelPt = (PrimPoint)pts.elementAt(index);
			}

			// Returns the prim at the stored index, or null when the location has no group; the
			// prim's current selected state is not checked.
			return prevSelPt;
		}

		// handle non point primitives
		else
		{
			// find all the non point primitives at this location
			Vector selected = gp.canvas.primitiveNonPointsAtPosition(x, y);

			// check if anything was selected
			if (selected.size() == 0) return null;

			// Check if the same objects have been selected previously
			Vector storedSelection = getMatchFor(selected);

			// A stored index of -1 means the cycle is in its deselected step, so null is returned.
			if (storedSelection != null)
			{
				LabeledPrimitive prevSelPrim = null;

				// get the index of the last selected object
				int index = ( (Integer)storedSelection.elementAt(1)).intValue();

				// now get the stored selection primitive
				Vector storedPrims = (Vector)storedSelection.elementAt(0);
				// get the primitive that was previously selected
				if (index >= 0)
				{
					// grab this object
					prevSelPrim = (LabeledPrimitive)storedPrims
							.elementAt(index);
				}
				return prevSelPrim;
			}
			// end if

		}
		// end else

		return null;
	}

	/**
	 * Gets a display string for a labeled primitive and its label
	 * 
	 * @param lp
	 *            the primitive to print
	 * @return String - containing the primitive type and label
	 */
	public String getSelectString(LabeledPrimitive lp)
	{
		// lp must not be null; it is dereferenced directly.
		return lp.name() + "(" + lp.getLabelString() + ")";
	}

	/**
	 * Get multiObject selections based on location, also deselecting the
	 * parents of the previously selected object and selecting the parents of
	 * the newly selected one.
	 * 
	 * @param x
	 *            int - the x coordinate of the mouse
	 * @param y
	 *            int - the y coordinate of the mouse
	 */
	public void setNextMultiSelectionWithParents(int x, int y)
	{

		// call the set PrimitiveSelection to handle the selection
		setNextMultiSelection(x, y);

		// The old selected prim
		if (oldFound != null)
		{ // if any deselected
			// Old parents are deselected before new parents are selected, so a parent shared by
			// both ends up selected.
			deselectParentsOf(oldFound);
		}

		// The selected prim
		if (singleFound != null)
		{ // if any selected
			selectParentsOf(singleFound);
		}
	}

	/**
	 * Sets the parent selection for the given primitive
	 * 
	 * @param lp
	 *            LabelPrimitive - the primitive having it selection set
	 */
	public void setParentSelectionFor(LabeledPrimitive lp)
	{
		// clear the old selections
		gp.clearSelectedPrimitives();

		// now call the helper methods for selecting the parents
		selectParentsOf(lp);

		// update canvas
		gp.updateAnimationMasterForSelection();
		gp.checkConstructState();
		gp.updateCanvasAndRecorder();

	}

	/**
	 * Selects parents of the given object
	 * 
	 * @param p
	 *            the primtive to select the parents of
	 */
	public void selectParentsOf(LabeledPrimitive p)
	{
		// null check
		if (p == null) return;

		// loop to set all the parents to "selected"
		for (int i = 0; i < p.getNumParents(); i++)
		{
			// Adds to the current selection without clearing it or refreshing the canvas;
			// setParentSelectionFor does both.
			gp.addToSelectedPrimitives(p.getParent(i));
		} // end of for
	}

	/**
	 * Sets the children selection for the given primitive
	 * 
	 * @param lp
	 *            LabelPrimitive - the primitive having it selection set
	 */
	public void setChildrenSelectionFor(LabeledPrimitive lp)
	{
		// clear the old selections
		gp.clearSelectedPrimitives();

		// now call the helper methods for selecting the children
		selectChildrenOf(lp);

		// update canvas
		gp.updateAnimationMasterForSelection();
		gp.checkConstructState();
		gp.updateCanvasAndRecorder();

	}

	/**
	 * Selects children of the given object
	 * 
	 * @param p
	 *            the primitive to select the children of
	 */
	public void selectChildrenOf(LabeledPrimitive p)
	{
		// check for null
		if (p == null) return;

		// loop to set all the children to "selected"
		for (int i = 0; i < p.getNumChildren(); i++)
		{
			// Adds to the current selection without clearing it or refreshing the canvas;
			// setChildrenSelectionFor does both.
			gp.addToSelectedPrimitives(p.getChild(i));
		} // end of for
	}

	/**
	 * Deselects the parents of a given primitive
	 * 
	 * @param p
	 *            the primitive to deselect the parents of
	 */
	public void deselectParentsOf(LabeledPrimitive p)
	{
		// check for null
		if (p == null) return;

		// loop to set all the parents to "deselected"
		for (int i = 0; i < p.getNumParents(); i++)
		{
			// Each parent is deselected even if another selected prim shares it.
			gp.removeFromSelectedPrimitives(p.getParent(i));
		} // end of for
	}

	/**
	 * Get the vector for a prior selection
	 * 
	 * @param selected
	 *            Vector - a vector of elements to match
	 * @return Vector - the matching vector or null if nothing was found
	 */
	public Vector getMatchFor(Vector selected)
	{

		// initialize the result vector
		Vector match = null;

		// set a flag to check for matches
		boolean found = false;

		// loop 1 to go through the selectionGroup vectors
		for (int i = 0; i < selectionGroups.size(); i++)
		{
			// get the ith selectionGroup vector
			Vector storedSelection = (Vector)selectionGroups.elementAt(i);

			// now get the stored selection primitive
			Vector storedPrims = (Vector)storedSelection.elementAt(0);

			// check if the lengths match
			if (storedPrims.size() == selected.size())
			{

				// loop 2 to check if the vectors contain the same elements
				int j = 0;
				// Order is ignored: a stored [b, a] matches a new [a, b]. Groups of a different
				// size never match, and the first match is returned.
				while (j < selected.size()
						&& storedPrims.contains(selected.elementAt(j)) == true)
					j++;

				// check if we made it all the way through without finding any
				// different elements
				if (j == selected.size()) { return storedSelection; }
			}
			// end if
		}
		// end for i

		// nothing was found
		return null;
	}

	/**
	 * Clears the selection vectors
	 */
	public void clear()
	{
		// Dropping the groups makes every location restart its cycle at the first prim.
		selectionGroups.removeAllElements();
		multiSelectVector.removeAllElements();
		hasSelected = false;
		multiReverse = false;
		singleFound = null;
		oldFound = null;
	}

}
