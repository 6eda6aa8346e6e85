/*
 * A dialog that shows a simulation's runs in a tree with a hidden root and returns the run the
 * user picks. The user picks either by pressing OK or by double-clicking a run node. Callers
 * construct it, call setSimulation to load the tree, show it, and then read isCanceled and
 * getSelectedSimulationRun. setSimulation passes a SimulationPeriod to the root
 * SimulationTreeNode, tells the model the structure changed, and then expands every node. The
 * _canceled flag is written by the button listener and the mouse listener, and read by isCanceled.
 */
package hec.client;

import hec.model.Simulation;
import hec.model.SimulationPeriod;
import hec.model.SimulationRun;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import rma.swing.ButtonCmdPanel;
import rma.swing.CmdPanelEvent;
import rma.swing.CmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJDialog;

public class SelectActiveRunDialog extends RmaJDialog {

	protected JTree _tree;
	
	private ButtonCmdPanel _cmdPanel;
	
	protected Simulation _simulation;
	
	/**
	 * Written by OK, Cancel and a double-click on a run; callers read it after the dialog is
	 * hidden.
	 */
	private boolean _canceled = false;

	public SelectActiveRunDialog(Frame frame, boolean modal) {
		super(frame, modal);
		buildControls();
	}

	private void buildControls() {
		getContentPane().setLayout(new GridBagLayout());
		setTitle("Select Active Alternative");
		// The tree must exist before the listeners below are attached to it.
		_tree = createTree();
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(new JScrollPane(_tree), gbc);
		_cmdPanel = new ButtonCmdPanel(12);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.insets(5, 5, 0, 5);
		getContentPane().add(_cmdPanel, gbc);

		_cmdPanel.addCmdPanelListener(new CmdPanelListener() {

		public void cmdPanelEventOccurred(CmdPanelEvent event) {
			// Both buttons only hide the dialog, so a modal caller's setVisible(true) returns and
			// the caller then reads isCanceled and the selection.
			if (event.getID() == ButtonCmdPanel.OK_BUTTON_PRESSED) {
				_canceled = false;
				setVisible(false);
	} else if (event.getID() == ButtonCmdPanel.CANCEL_BUTTON_PRESSED) {
		_canceled = true;
		setVisible(false);
		}
				}
	});

_tree.addMouseListener(new MouseAdapter() {

public void mouseClicked(MouseEvent event) {
	// a double click on a run accepts it
	if (event.getClickCount() == 2) {
		// A double-click on a node that is not a run node yields null here, so the dialog stays
		// open.
		if (getSelectedSimulationRun() != null) {
			_canceled = false;
			setVisible(false);
		}
	}
}
});

_tree.addTreeWillExpandListener(new TreeWillExpandListener() {
public void treeWillCollapse(TreeExpansionEvent event) {
	}
public void treeWillExpand(TreeExpansionEvent event) {
	}
});

// pack sizes the dialog from its preferred sizes, which include the tree's fixed 200-pixel
// viewport height.
pack();
setLocation();
}

/**
 * Hides the root so that its children form the top level, and removes the leaf and open icons from
 * the renderer. The cast assumes the tree's renderer is a DefaultTreeCellRenderer.
 */
protected JTree createTree() {
	SimulationTreeNode root = new SimulationTreeNode();
	SimulationTree tree = new SimulationTree(root) {
	@Override
	public Dimension getPreferredScrollableViewportSize() {
	Dimension dim = super.getPreferredScrollableViewportSize();
		// The width still comes from the superclass; only the height is pinned.
		dim.height = 200;
		return dim;
	}
};
((DefaultTreeCellRenderer) tree.getCellRenderer()).setLeafIcon(null);
((DefaultTreeCellRenderer) tree.getCellRenderer()).setOpenIcon(null);
tree.setRootVisible(false);
root.setTree(tree);
return tree;
}

/**
 * Walks depth-first and expands each child after its own subtree, so deep paths open first. A null
 * node ends the walk. The cast assumes that every child is a DefaultMutableTreeNode.
 */
protected void expandAllNodes(DefaultMutableTreeNode node) {
	if (node == null) {
	return;
		}
	int nChildren = node.getChildCount();
	for (int i = 0; i < nChildren; ++i) {
		DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) node
		.getChildAt(i);
		expandAllNodes(childNode);
		_tree.expandPath(new TreePath(childNode.getPath()));
	}
}

public void setActiveRun(SimulationRun run) {
	if (run == null) {
		return;
	}
}

public void setSimulation(Simulation sim) {
	_simulation = sim;

	// The tree is loaded only when the root is a SimulationTreeNode and sim is a SimulationPeriod;
	// otherwise only _simulation is stored.
	Object o = _tree.getModel().getRoot();
		if (o instanceof SimulationTreeNode && sim instanceof SimulationPeriod) {
		SimulationTreeNode simTreeNode = (SimulationTreeNode) o;
		simTreeNode.setSimulation((SimulationPeriod) sim);

		DefaultTreeModel userObject = (DefaultTreeModel) _tree.getModel();
		userObject.nodeChanged((TreeNode) _tree.getModel().getRoot());
		// nodeStructureChanged makes the JTree rebuild its view of the root's subtree, which
		// collapses it, so expandAllNodes runs afterward.
		userObject.nodeStructureChanged((TreeNode) _tree.getModel().getRoot());
	_tree.revalidate();
	expandAllNodes(simTreeNode);
	}
}

/**
 * Returns null when there is no tree, when nothing is selected, or when the selected node is not a
 * run node.
 */
public SimulationRun getSelectedSimulationRun() {
	if (_tree == null) {
			return null;
		}
	TreePath selectionPath = _tree.getSelectionPath();
	if (selectionPath == null) {
			return null;
		}
	TreeNode selectedNode = (TreeNode) selectionPath.getLastPathComponent();
	// Trial-run nodes are tested first, so a node that matches both types returns its trial run.
	if (selectedNode instanceof SimTrialRunTreeNode) {
			SimTrialRunTreeNode trialRunTreeNode = (SimTrialRunTreeNode) selectedNode;
			return trialRunTreeNode.getTrialSimulationRun();
	} else if (selectedNode instanceof SimulationRunTreeNode) {
			SimulationRunTreeNode realRunTreeNode = (SimulationRunTreeNode) selectedNode;
			return realRunTreeNode.getSimulationRun();
	}
		return null;
	}

public boolean isCanceled() {
	return _canceled;
	}
}
