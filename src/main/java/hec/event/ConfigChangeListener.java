package hec.event;

/**
 * Marks an object that follows changes of the program's configuration.
 */
public interface ConfigChangeListener extends java.util.EventListener
{
}
