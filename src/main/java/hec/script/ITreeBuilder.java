package hec.script;

/**
 * Builds the tree of a script builder panel.
 */
public interface ITreeBuilder
{
  /**
   * @return true if the tree was built
   */
  public boolean buildTree();
}
