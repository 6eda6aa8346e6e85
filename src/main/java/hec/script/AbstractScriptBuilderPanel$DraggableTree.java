package hec.script;

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import rma.util.RMAIO;

/**
 * Tree that remembers the selected ScriptTreeNode. It offers that node's function string by drag,
 * by Ctrl+C and by a right-click popup, and it shows tooltips for each node. A selected folder or
 * other node counts as no selection, so none of these act on it.
 */
public class AbstractScriptBuilderPanel$DraggableTree extends JTree implements DragGestureListener,
                                             DragSourceListener,
                                             TreeSelectionListener                                 
{
  protected TreePath _selectedTreePath = null;
  protected ScriptTreeNode _selectedNode = null;
  private DragSource _dragSource = null;
  private Action _copyAction;
  final AbstractScriptBuilderPanel panel;

	public AbstractScriptBuilderPanel$DraggableTree(AbstractScriptBuilderPanel panel)
	{
		super();
    this.panel = panel;
    // The tree listens to its own selection so that _selectedNode is up to date before a drag,
    // copy or popup reads it.
    addTreeSelectionListener(this);
    // Setup the drag and drop protocols
    _dragSource = DragSource.getDefaultDragSource();
    DragGestureRecognizer dgr = _dragSource.createDefaultDragGestureRecognizer(
                                                                 this,
                                                                 DnDConstants.ACTION_COPY,
                                                                 this
                                                               );
    dgr.setSourceActions(dgr.getSourceActions() & ~4);

    //enable tooltips
    setToolTipText("");

    // Copy puts the selected node's function string on the system clipboard. With no script node
    // selected, or a null string, the clipboard is left unchanged.
    _copyAction =  new AbstractAction("Copy")
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
         ScriptTreeNode node = getSelectedNode();
          if(node == null)
            return;
          String str = node.getFunctionString();
          if(str == null)
            return;

          Clipboard clipboard = getToolkit().getSystemClipboard();
          StringSelection stringSelection = new StringSelection(str);
          clipboard.setContents(stringSelection, stringSelection);
        }
    };
    KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK);
    _copyAction.putValue(Action.ACCELERATOR_KEY, key);
    // The binding goes in the tree's own input and action maps under the name copy. That way
    // Ctrl+C on the focused tree copies the function string rather than anything else.
    getInputMap().put(key, "copy");
    getActionMap().put("copy", _copyAction);

    addListeners();

  }
       public void addListeners()
       {
         // Add the mouse listener
         addMouseListener(new MouseAdapter()
         {
           @Override
           public void mouseClicked(MouseEvent e)
           {
             if (e.isMetaDown() || SwingUtilities.isRightMouseButton(e) )
             {
               // A right click outside any row is ignored. Otherwise the row under the mouse is
               // selected first, so the popup acts on the node that was clicked.
               int row = getRowForLocation(e.getX(),e.getY());
               if(row == -1)
                 return;

               setSelectionRow(row);
               ScriptTreeNode node = getSelectedNode();
               // Selecting a folder row leaves no ScriptTreeNode selected, so no popup appears.
               if(node == null)
                 return;
               //right click so pop up menu
               JPopupMenu pop = new JPopupMenu();
               pop.add(getCopyAction(AbstractScriptBuilderPanel$DraggableTree.this));
               pop.show(AbstractScriptBuilderPanel$DraggableTree.this,e.getX(),e.getY());

             }
           }
         });
       }
       /**
        * Returns null when nothing is selected, or when the selection is not a ScriptTreeNode.
        */
       public ScriptTreeNode getSelectedNode()
       {
         return _selectedNode;
       }

      /**
       * This method is responsible for initiating the drag operation. It is
       * activated when the user holds down the left mouse button on a ScriptTreeNode.
       * the DragSourceListener protocol
       * defines the sequence of events that will take place automatically once the drag
       * is initiated.
       * @param dge the DragGestureEvent
       */
      @Override
      public void dragGestureRecognized( DragGestureEvent dge )
      {
        // use the return of getSelectedNode
        ScriptTreeNode node = getSelectedNode();
        // The drag carries the function string as plain text. No drag starts without a selected
        // script node or when the node's string is null.
        if(node != null){
          String str = node.getFunctionString();
          if(str == null)
            return;
      //get the string to be transfered
          StringSelection txt = new StringSelection(str);
          if(txt == null)
            return;
          Cursor cursor = DragSource.DefaultMoveNoDrop;

          if ( dge.getDragAction() == DnDConstants.ACTION_MOVE )
          {
           cursor = DragSource.DefaultMoveNoDrop;
          }
          _dragSource.startDrag(dge, cursor, txt, this );
        }
        else{
          System.out.println( "invalid node to drag");
        }
      }

      /**
       * Over-ridden to return custom tooltips
       * @param e the MoseEvent
       * @return the text for the tooltip
       */
    @Override
    public String getToolTipText(MouseEvent e)
    {
      String tip = null;
      TreePath tp = getPathForLocation(e.getX(), e.getY() );

      // Blank space below or beside the rows gets no tooltip.
      if ( tp == null ) {
         return null;
      }

      DefaultMutableTreeNode node = ( DefaultMutableTreeNode )tp.getLastPathComponent();

      // Holding Alt, Ctrl and Shift together shows the class names of the node and its user object
      // instead of the usual tip.
      if(e.isAltDown() && e.isControlDown() && e.isShiftDown()){
          String addnInfo = "<html>"+
          "Node class is "+node.getClass().getName()+"<br>"+
           "Contains object of type "+node.getUserObject().getClass().getName()+"</html>";
         return addnInfo;
      }

      // Only script and folder nodes have tips, and they are converted to HTML first. Any other
      // node gives null.
      if(node instanceof ScriptTreeNode )
      {
        tip = ((ScriptTreeNode)node).getToolTipText();
        tip = RMAIO.toHtmlString(tip);
      }
      else if(node instanceof FolderNode )
      {
        tip = ((FolderNode)node).getToolTipText();
        tip = RMAIO.toHtmlString(tip);
      }

      return tip;
    }
      /**
       * Sets the copy cursor if the drop action includes a copy, otherwise the
       * "no drop" cursor.
       * the DragSourceListener protocol defines the signature of this method.
       * @param event the DragSourceDragEvent
       */
      @Override
      public void dragOver ( DragSourceDragEvent event )
      {
        DragSourceContext context = event.getDragSourceContext();
        if ((event.getDropAction() & DnDConstants.ACTION_COPY) != 0)
          context.setCursor(DragSource.DefaultCopyDrop);
        else
          context.setCursor(DragSource.DefaultCopyNoDrop);
    }

      /**
       * Give the user feedback on the "targettedness" of the drop target. In this case, we set the
       * cursor to the copy cursor if the drop action includes a copy otherwise we set it to the "no drop" cursor
       * the DragSourceListener protocol defines the signature of this method.
       * @param event the DragSourceDragEvent
       */
      @Override
      public void dragEnter( DragSourceDragEvent event )
      {
        DragSourceContext context = event.getDragSourceContext();
        if ((event.getDropAction() & DnDConstants.ACTION_COPY) != 0)
          context.setCursor(DragSource.DefaultCopyDrop);
        else
          context.setCursor(DragSource.DefaultCopyNoDrop);
      }

      /**
       * Provide user feedback on the exiting of a drag object out of the drop site.
       * the DragSourceListener protocol defines the signature of this method.
       * @param event the DragSourceEvent
       */
      @Override
      public void dragExit( DragSourceEvent event )
      {
        DragSourceContext context = event.getDragSourceContext();
        context.setCursor(DragSource.DefaultCopyNoDrop);
      }

    /**
     * the DragSourceListener protocol defines the signature of this method.
     * @param event the DragSourceDragEvent
     */
    @Override
    public void dropActionChanged ( DragSourceDragEvent event ) {
    }

    /**
     * This method is invoked to signify that the Drag and Drop operation is complete.
     * the DragSourceListener protocol defines the signature of this method.
     * @param event the DragSourceDropEvent
     */
    @Override
    public void dragDropEnd(DragSourceDropEvent event) {
    }

    /**
     * This is the method will get called when the tree selection changes
     * the TreeSelectionListener protocol defines the signature of this method.
     * @param tse the tree selection event
     */
    @Override
    public void valueChanged( TreeSelectionEvent tse )
    {
      // The lead path follows the most recent selection. When the selection is cleared, the
      // remembered node is cleared too.
      _selectedTreePath = tse.getNewLeadSelectionPath();
      if(_selectedTreePath == null)
      {
        _selectedNode = null;
        return;
      }
      // Return the current node
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) _selectedTreePath.getLastPathComponent();

      if (node instanceof ScriptTreeNode) {
        _selectedNode = (ScriptTreeNode) node;
      }else{
        _selectedNode = null;
      }
    }
    /**
     * Static accessor so that the mouse listener's popup can reach the private copy action.
     */
    static Action getCopyAction(AbstractScriptBuilderPanel$DraggableTree s)
    {
      return s._copyAction;
    }
}
