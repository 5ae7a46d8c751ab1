/*
 * Keeps a JTree in step with the sorted data source table and with each connected source's mirror
 * list, and reports tree selections to a ConsoleFrame. The constructor wires a DataSetView over
 * the data source table and attaches listeners to it and to the mirror table; onDataSourceChanged
 * and onMirrorChanged, like the constructor, call refreshTree. refreshTree first makes the root's
 * children match the view's rows, then gives each connected source one "Mirrors" child whose nodes
 * syncMirrors matches to that source's mirror rows. valueChanged moves the data source table to a
 * selected connection's row and passes the selected object to the frame.
 */
package com.borland.dbtools.console;

import com.borland.dbtools.console.cons.DataSourceColumns;
import com.borland.dx.dataset.DataChangeEvent;
import com.borland.dx.dataset.DataSet;
import com.borland.dx.dataset.DataSetView;
import com.borland.dx.dataset.SortDescriptor;
import com.borland.dx.dataset.TableDataSet;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class TreePanel extends JPanel implements TreeSelectionListener
{
	/**
	 * The parent frame.  We report changes to the current view in the tree
	 */
	ConsoleFrame consoleFrame;

	/**
	 * Storage DataSet for the list of data sources.
	 */
	TableDataSet dataSourceTable;

	/**
	 * The tree control.
	 */
	JTree tree;

	/**
	 * The model for the tree
	 */
	DefaultTreeModel treeModel;

	/**
	 * The root node of the tree.
	 */
	DefaultMutableTreeNode rootNode;

	/**
	 * Sorted view of the data sources used to walk the rows of the tree.
	 */
	DataSetView dataSetView;

	/**
	 * The mirror table.
	 */
	DataSet mirrorTable;

	/**
	 * Object to get a handle to the mirror cache and to the current data table.
	 */
	DataSourceModule dataModule;

	/**
	 * Scroll pane holding the tree.
	 */
	JScrollPane scrollPane = new JScrollPane();

	/**
	 * Layout of the panel.
	 */
	BorderLayout borderLayout = new BorderLayout();

	void onDataSourceChanged(DataChangeEvent dataChangeEvent)
	{
		refreshTree();
	}

	void onMirrorChanged(DataChangeEvent dataChangeEvent)
	{
		refreshTree();
	}

	/**
	 * Add or delete mirrors
	 */
	private void syncMirrors(DefaultTreeModel treeModel,
							 DefaultMutableTreeNode thisMirrorListNode,
							 DataSet mirrorTable)
	{
		DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode) treeModel.
			getRoot();

		int mirrorNodeCount = treeModel.getChildCount(thisMirrorListNode);
		long mirrorRowCount = mirrorTable.getLongRowCount();

		// Remove stale mirror nodes; nodes for the remaining rows are added below
		mirrorTable.first();
		int i = 0;
		while (i < mirrorNodeCount)
		{
			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)
				treeModel.getChild(thisMirrorListNode, i);

			MirrorNode2 mirrorNode = (MirrorNode2) childNode.getUserObject();
			if (i > mirrorRowCount && mirrorNode.internalRow == mirrorTable.getInternalRow())
			{
				i++;
				mirrorTable.next();
				continue;
			}
			// mirrorNodeCount is lowered with each removal while i stays put, so the next child
			// shifts into index i and the loop never reads past the remaining children.
			treeModel.removeNodeFromParent(childNode);
			mirrorNodeCount--;
		}
		// Every row from the cursor's current position to the end gets a new MirrorNode2 node
		// inserted at index getRow(), so node order follows row order, and the parent is expanded
		// each time so new mirrors are visible.
		while (mirrorTable.inBounds())
		{

			MirrorNode2 mirrorNode = new MirrorNode2(dataModule, dataSetView, mirrorTable);
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(
				mirrorNode);
			treeModel.insertNodeInto(newNode, thisMirrorListNode,
									 mirrorTable.getRow());

			TreePath parentPath = new TreePath( ( (DefaultMutableTreeNode)
												 newNode.getParent()).getPath());
			tree.expandPath(parentPath);

			// A node is selected only for the last row when that row is new, so a just-added
			// mirror becomes selected and, once this panel is a selection listener, reaches
			// valueChanged.
			if (mirrorTable.atLast() && mirrorTable.isNew(mirrorTable.getRow()))
			{
				TreePath treePath = new TreePath(newNode.getPath());
				tree.setSelectionPath(treePath);
			}
			mirrorTable.next();
		}
	}

	/**
	 * Adds or deletes nodes of the data source tree so that it matches the
	 * data source table.
	 * If a data source is connected, its child node lists the mirrors.
	 * If it is not connected, its child nodes are removed.
	 */
	private void refreshTree()
	{
		// The model is re-read from the tree on each call and stored back into the treeModel
		// field.
		treeModel = (DefaultTreeModel) tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) treeModel.
			getRoot();

		// Easy cases first
		dataSetView.open();
		int rootDsCtr = treeModel.getChildCount(root);

		dataSetView.first();
		// Root children and view rows are walked together: a child whose stored internalRow
		// matches the current row is kept and both advance, otherwise the child is removed and the
		// same row is compared with the next child. Example: nodes A, C against rows A, B, C keep
		// A, remove C because it differs from B, and leave B and C for the loop below.
		for (int i = 0; i < rootDsCtr; )
		{
			DefaultMutableTreeNode child = (DefaultMutableTreeNode) treeModel.
				getChild(root, i);
			ConnectionModel connectionModel = (ConnectionModel) child.
				getUserObject();
			if (connectionModel.internalRow != dataSetView.getInternalRow())
			{
				treeModel.removeNodeFromParent(child);
				rootDsCtr--;
			}
			else
			{
				i++;
				dataSetView.next();
			}
		}
		// Each row left after the walk gets a new ConnectionModel node at its row index, so the
		// root ends with one child per view row in the same order, which the second pass relies
		// on.
		while (dataSetView.inBounds())
		{
			ConnectionModel connectionModel = new ConnectionModel(dataModule, dataSetView);
			DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(
				connectionModel);
			treeModel.insertNodeInto(newNode, root, dataSetView.getRow());
			dataSetView.next();
		}

		// Now delete any mirrors that have been deleted
		rootDsCtr = treeModel.getChildCount(root);
		// The cursor is rewound so that child i and the current view row refer to the same data
		// source throughout the loop below.
		dataSetView.first();

		for (int i = 0; i < rootDsCtr; i++)
		{
			DefaultMutableTreeNode dataSourceNodeWrapper = (
				DefaultMutableTreeNode)
				treeModel.getChild(root, i);

			if (dataModule.getConnection(dataSetView) == null)
			{
				// Then this data source is no longer connected
				// If children exist of the data source, remove them.
				if (dataSourceNodeWrapper.getChildCount() > 0)
				{
					DefaultMutableTreeNode mirrorListNodeWrapper = (
						DefaultMutableTreeNode) dataSourceNodeWrapper.
						getChildAt(0);
					treeModel.removeNodeFromParent(mirrorListNodeWrapper);
					DataSourceNode2 dataSourceNode = (DataSourceNode2)
						mirrorListNodeWrapper.getUserObject();
					// The mirror table held by the removed list node is closed along with it.
					dataSourceNode.mirrorTable.close();
				}
				dataSourceNodeWrapper.removeAllChildren();
			}
			else
			{
				// The last leg of the hierarchy is the mirrors
				// There is one tree node called "Mirrors".  It is added
				// if there is a connection to the data source.
				int mirrorListCount = dataSourceNodeWrapper.getChildCount();
				DefaultMutableTreeNode thisMirrorListNode;

				if (mirrorListCount < 1)
				{
					ConnectionModel dataSourceNodeObject = (ConnectionModel)
						dataSourceNodeWrapper.
						getUserObject();
					// The mirror list is fetched only when the "Mirrors" node is first created;
					// later passes reuse the table stored in that node's DataSourceNode2.
					DataSet mirrorTable = dataModule.getMirrorList(dataSetView);

					thisMirrorListNode = new DefaultMutableTreeNode(
						new DataSourceNode2(dataModule, "Mirrors", dataSourceNodeObject,
											   mirrorTable));
					treeModel.insertNodeInto(thisMirrorListNode,
											 dataSourceNodeWrapper, 0);
					// The path starts at the rootNode field, which is the tree's root because the
					// constructor passes it to the JTree.
					TreePath parentPath = new TreePath(new Object[]
						{rootNode, dataSourceNodeWrapper});
					tree.expandPath(parentPath);
				}
				else
				{
					thisMirrorListNode = (DefaultMutableTreeNode)
						dataSourceNodeWrapper.
						getChildAt(0);
				}
				// In any case, we must sync the list of mirrors
				DataSourceNode2 dataSourceNode = (DataSourceNode2) thisMirrorListNode.
					getUserObject();
				DataSet mirrorTable = dataSourceNode.mirrorTable;
				syncMirrors(treeModel, thisMirrorListNode, mirrorTable);
			}
			dataSetView.next();
		}

		// Row 0 is the root, so this keeps the list of data sources expanded.
		tree.expandRow(0);
	}

	/**
	 * Called when a selection is made in the tree, we send the
	 * object chosen to the consoleFrame to handle
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		// Selection is single, so the last selected component is the only one; null means the
		// selection was cleared and nothing is reported.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.
			getLastSelectedPathComponent();
		if (node != null)
		{
			Object nodeInfo = node.getUserObject();
			ConnectionModel connection = null;

			if (nodeInfo instanceof ConnectionModel)
			{
				// Move the data source table to the selected row.
				connection = (ConnectionModel) nodeInfo;

				// Any pending edit on the current row is posted before the cursor moves to the
				// selected source's internal row.
				dataSourceTable.post();
				dataSourceTable.goToInternalRow(connection.internalRow);
			}

			// Every selected object, including the root's label string and Mirrors nodes, is
			// passed to the frame; Refreshable ones are refreshed after the frame switches view.
			consoleFrame.setCurrentView(nodeInfo);
			if (nodeInfo instanceof Refreshable)
			{
				( (Refreshable) nodeInfo).refresh();
			}
		}
	}

	/**
	 * Sets the frame that is told about selections in the tree.
	 */
	public void setConsoleFrame(ConsoleFrame consoleFrame)
	{
		this.consoleFrame = consoleFrame;
	}

	void initDataSource() throws Exception
	{
		dataModule = DataSourceModule.getDataModule();
		dataSourceTable = dataModule.getDataSourceTable();

		// The view is sorted on the DataSourceColumns.NAME column, so tree order follows the
		// view's sort rather than the table's own row order.
		dataSetView.setStorageDataSet(dataModule.getDataSourceTable());
		dataSetView.addDataChangeListener(new
			TreeDataChangeListener(this));
		dataSetView.setSort(new SortDescriptor("", new String[]
			{
			DataSourceColumns.NAME}, new boolean[] { false}, null,
			2));
		this.setLayout(borderLayout);

		// mirrorTable must already be set, as the constructor does before calling this method, or
		// this line throws NullPointerException.
		mirrorTable.addDataChangeListener(new MirrorChangeListener(this));
		this.add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(tree, null);
	}

	/**
	 * Default constructor.  Sets up the data sets and builds the tree from
	 * the data source and mirror tables.
	 */
	public TreePanel()
	{
		dataSetView = new DataSetView();
		rootNode = new DefaultMutableTreeNode("Data Sources");
		tree = new JTree(rootNode);

		try
		{
			// mirrorTable is fetched before initDataSource, which attaches a listener to it, and
			// refreshTree runs before this panel becomes a selection listener, so a selection made
			// during the first build is not reported.
			dataModule = DataSourceModule.getDataModule();
			mirrorTable = dataModule.getMirrorTable();

			initDataSource();
			refreshTree();

			tree.getSelectionModel().setSelectionMode(TreeSelectionModel.
				SINGLE_TREE_SELECTION);
			tree.addTreeSelectionListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
