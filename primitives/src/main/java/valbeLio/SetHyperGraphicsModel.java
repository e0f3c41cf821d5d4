package valbeLio;

import display.GeomPanel;

/**
 * sethypergraphicsmodel(model): sets the model of the hyperbolic plane
 * a hyperbolic panel draws in (0 Poincare disk, 1 Klein disk, 2 upper half
 * plane, see GeomPanel.setGraphicsModel); ignored by other panels.
 */
public class SetHyperGraphicsModel extends SetPanelGraphicsModel {

	public SetHyperGraphicsModel() {
		super("sethypergraphicsmodel");
	}

	/**
	 * Selects the panels this command acts on; only a hyperbolic panel matches.
	 */
	protected boolean isForPanel(GeomPanel gp) {
		return gp.isHyper();
	}
}
