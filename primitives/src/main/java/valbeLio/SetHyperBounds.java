package valbeLio;

import display.GeomPanel;

/**
 * sethyperbounds(xmin, xmax, ymin, ymax): sets the part of the model
 * plane shown by a hyperbolic panel; ignored by other panels.
 */
public class SetHyperBounds extends SetPanelBounds {

	public SetHyperBounds() {
		super("sethyperbounds");
	}

	/**
	 * Selects the panels this command acts on: hyperbolic ones only.
	 */
	protected boolean isForPanel(GeomPanel gp) {
		return gp.isHyper();
	}
}
