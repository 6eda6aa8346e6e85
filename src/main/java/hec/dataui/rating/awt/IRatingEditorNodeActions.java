package hec.dataui.rating.awt;

import java.awt.Frame;

import javax.swing.tree.TreeNode;

/**
 * What the nodes of a rating tree ask of the editor that shows them.
 */
public interface IRatingEditorNodeActions {

    /** the window over which the nodes' dialogs are placed */
    Frame getParentFrame();

    void expandPath(TreeNode node);

    void selectPath(TreeNode node);

    /** takes the rating out of the editor */
    void close(StreamRatingNode node);
}
