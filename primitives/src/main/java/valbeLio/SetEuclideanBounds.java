package valbeLio;

import display.GeomPanel;

/**
 * seteuclideanbounds(xmin, xmax, ymin, ymax): sets the part of the plane
 * shown by a Euclidean panel; ignored by other panels.
 */
public class SetEuclideanBounds extends SetPanelBounds {

	public SetEuclideanBounds() {
		super("seteuclideanbounds");
	}

	/**
	 * Selects the panels this command acts on: Euclidean ones only.
	 */
	protected boolean isForPanel(GeomPanel gp) {
		return gp.isEucl();
	}
}
