package hec.script;

/**
 * Marks the classes of the script editor.
 */
public interface ScriptConstants
{
}
