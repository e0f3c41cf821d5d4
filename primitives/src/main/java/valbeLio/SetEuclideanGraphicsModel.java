package valbeLio;

import display.GeomPanel;

/**
 * seteuclideangraphicsmodel(model): sets the graphics model (the way the
 * plane is drawn) of a Euclidean panel, which has only the standard model 0
 * (see GeomPanel.setGraphicsModel); ignored by other panels.
 */
public class SetEuclideanGraphicsModel extends SetPanelGraphicsModel {

	public SetEuclideanGraphicsModel() {
		super("seteuclideangraphicsmodel");
	}

	/**
	 * Selects the panels this command acts on; only a Euclidean panel matches, and its only model
	 * is 0.
	 */
	protected boolean isForPanel(GeomPanel gp) {
		return gp.isEucl();
	}
}
