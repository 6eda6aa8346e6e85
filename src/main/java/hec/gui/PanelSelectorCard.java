package hec.gui;

/**
 * A panel that PanelSelector shows as one of its cards, under its tab name.
 */
public interface PanelSelectorCard {

    /**
     * @return the name the card is listed and shown under
     */
    String getTabname();
}
