package zenlevio.ui.mainPanel.regionSelection;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.EventObject;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A tree with a check box at every leaf, of which at most one is checked at a time: checking a leaf unchecks the
 * one checked before, clicking the checked leaf unchecks it. Inner nodes cannot be checked.
 */
public class SingleNodeDepthSingleSelectionTree extends JTree
{

	private static final long serialVersionUID = 2316478450925177406L;

	/**
	 * Listener notified when the checked leaf changes.
	 */
	public interface CheckChangeEventListener extends EventListener
	{
		void checkStateChanged(CheckChangeEvent event);
	}

	/**
	 * Event of a change of the checked leaf; its source is the tree.
	 */
	public static class CheckChangeEvent extends EventObject
	{
		private static final long serialVersionUID = -6093806283462451320L;

		public CheckChangeEvent(Object source)
		{
			super(source);
		}
	}

	private TreePath checkedPath;

	private final List<CheckChangeEventListener> checkChangeEventListeners = new ArrayList<>();

	/**
	 * @param rootVisible whether the root node is shown
	 */
	public SingleNodeDepthSingleSelectionTree(boolean rootVisible)
	{
		super(new DefaultTreeModel(null));
		setRootVisible(rootVisible);
		setShowsRootHandles(true);
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		setCellRenderer(new CheckBoxCellRenderer());
		addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(MouseEvent e)
			{
				if (e.getClickCount() != 1)
				{
					return;
				}
				TreePath path = getPathForLocation(e.getX(), e.getY());
				if (path != null && getModel().isLeaf(path.getLastPathComponent()))
				{
					toggleCheck(path);
				}
			}
		});
	}

	/**
	 * Sets the model, clears the check and expands the nodes below the root.
	 */
	@Override
	public void setModel(TreeModel newModel)
	{
		super.setModel(newModel);
		checkedPath = null;
		if (newModel != null && newModel.getRoot() != null)
		{
			Object root = newModel.getRoot();
			for (int i = 0; i < newModel.getChildCount(root); i++)
			{
				expandPath(new TreePath(new Object[] { root, newModel.getChild(root, i) }));
			}
		}
	}

	private void toggleCheck(TreePath path)
	{
		if (checkedPath != null && checkedPath.getLastPathComponent() == path.getLastPathComponent())
		{
			checkedPath = null;
		}
		else
		{
			checkedPath = path;
		}
		repaint();
		CheckChangeEvent event = new CheckChangeEvent(this);
		for (CheckChangeEventListener listener : new ArrayList<>(checkChangeEventListeners))
		{
			listener.checkStateChanged(event);
		}
	}

	/**
	 * @return the path of the checked leaf, null if none is checked
	 */
	public TreePath getCheckedPath()
	{
		return checkedPath;
	}

	public void addCheckChangeEventListener(CheckChangeEventListener listener)
	{
		checkChangeEventListeners.add(listener);
	}

	/**
	 * Draws leaves as check boxes and inner nodes as plain labels.
	 */
	private class CheckBoxCellRenderer implements TreeCellRenderer
	{
		private final JCheckBox checkBox = new JCheckBox();

		private final DefaultTreeCellRenderer innerNodeRenderer = new DefaultTreeCellRenderer();

		CheckBoxCellRenderer()
		{
			checkBox.setOpaque(false);
		}

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
				boolean leaf, int row, boolean hasFocus)
		{
			if (!leaf)
			{
				return innerNodeRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
			}
			checkBox.setFont(tree.getFont());
			checkBox.setText(tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus));
			checkBox.setSelected(checkedPath != null && checkedPath.getLastPathComponent() == value);
			return checkBox;
		}
	}
}
