package hec.map;

/**
 * The window that opened a layer selection panel.
 */
public interface JLayerSelectionParent
{
}
