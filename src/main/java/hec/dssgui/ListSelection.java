package hec.dssgui;

/**
 * Marks the data-viewer GUI module: its class loader is the one that finds the module's help
 * sets and resources.
 */
public class ListSelection
{
}
