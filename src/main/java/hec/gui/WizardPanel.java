package hec.gui;

import java.awt.LayoutManager;

import javax.swing.JPanel;

/**
 * One step of a wizard: a panel with a name and a title that tells whether its entries let
 * the wizard go on.
 */
public abstract class WizardPanel extends JPanel {

    public WizardPanel(LayoutManager layout) {
        super(layout);
    }

    /** builds the panel's controls */
    protected abstract void buildControls();

    public abstract String getPanelName();

    /** @return true when the entries let the wizard go on */
    public abstract boolean isValidPanel();

    public abstract void setPanelTitle(String title);
}
