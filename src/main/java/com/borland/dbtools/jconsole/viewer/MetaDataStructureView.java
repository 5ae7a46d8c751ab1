/*
 * Shows a SearchTree inside a scroll pane, plus an optional toolbar that comes from a
 * TextStructure. The panel also acts as a delegate handler, so the browser can ask it for a
 * context-menu action. The constructor first builds the tree and the popup action, then lays out
 * the panel, and only then calls setTextStructure. That last call binds the tree to the structure
 * and shows that structure's toolbar. The popup action reads the structure and the tree through
 * the static accessors, so it always uses the structure installed most recently.
 */
package com.borland.dbtools.jconsole.viewer;

import com.borland.primetime.actions.ActionPopupMenu;
import com.borland.primetime.actions.DelegateAction;
import com.borland.primetime.actions.DelegateHandler;
import com.borland.primetime.ide.Browser;
import com.borland.primetime.ide.BrowserAction;
import com.borland.primetime.node.StructureToolBar;
import com.borland.primetime.node.TextStructure;
import com.borland.primetime.ui.SearchTree;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

public class MetaDataStructureView extends JPanel
    implements DelegateHandler
{
    /**
     * The popup action is returned only for the context-menu delegate, and only if update finds a
     * structure that has a popup action group; every other request gets null.
     */
    public Action getAction(DelegateAction delegateaction)
    {
        if(delegateaction == Browser.DELEGATE_ContextMenu)
        {
            // The enabled state is refreshed on every request, because the text structure can be
            // replaced after construction.
            popupAction.update(this);
            if(popupAction.isEnabled())
                return popupAction;
        }
        return null;
    }

    private void setupLayout()
        throws Exception
    {
        setLayout(layout);
        add(scrollPane, "Center");
        tree.setPreserveMode(1);
        scrollPane.getViewport().add(tree, null);
        // Making the scroll bars non-focusable leaves keyboard focus moving between the tree and
        // other components, not the bars.
        scrollPane.getHorizontalScrollBar().setFocusable(false);
        scrollPane.getVerticalScrollBar().setFocusable(false);
    }
    
    public void refreshTree()
    {
    	if(textStructure != null)
    		textStructure.refreshTree();
    }

    public StructureToolBar getToolBar()
    {
        return toolBar;
    }

    public void hideToolBar()
    {
        if(toolBar != null)
        {
            remove(toolBar);
            // validate is needed after removing a child so the BorderLayout gives the freed north
            // space back to the scroll pane.
            validate();
            // The flag is cleared even if the toolbar was not showing, so a later showToolBar will
            // add it again.
            toolBarShown = false;
        }
    }

    public void showToolBar()
    {
        // The flag stops the same toolbar from being added twice, and isShouldBeShown lets the
        // toolbar refuse to appear.
        if(toolBar != null && !toolBarShown && toolBar.isShouldBeShown())
        {
            add(toolBar, "North");
            validate();
            toolBarShown = true;
        }
    }

    public void setTextStructure(TextStructure ts)
    {
        if(ts != null)
            ts.setTree(tree);
        textStructure = ts;
        // The previous toolbar is removed first, so the new toolbar takes the north slot.
        hideToolBar();
        toolBar = ts.getToolBar();
        showToolBar();
    }

    public MetaDataStructureView(TextStructure ts)
    {
        layout = new BorderLayout();
        scrollPane = new JScrollPane();
        toolBarShown = false;
        tree = new MetaDataTree(this);
        // The action reaches the outer view through the view field, which the instance initializer
        // below sets.
        popupAction = new BrowserAction() {

            // Shows the structure's popup menu centered on the selected row
            public void actionPerformed(Browser browser)
            {
                ActionPopupMenu popupMenu = new ActionPopupMenu(this, getTextStructure(view).getPopupActionGroup());
                // The menu opens at (0,0) when nothing is selected or the selected path has no
                // visible row (getRowForPath returns -1). With row bounds x=10, width=100, y=40,
                // height=18, it opens at (60,49) instead.
                int x = 0;
                int y = 0;
                TreePath treePath = tree.getSelectionPath();
                if(treePath != null)
                {
                    int row = tree.getRowForPath(treePath);
                    if(row > -1)
                    {
                        Rectangle rect = tree.getRowBounds(row);
                        x = rect.x + rect.width / 2;
                        y = rect.y + rect.height / 2;
                    }
                }
                popupMenu.show(view, x, y);
            }

            public void update(Browser browser)
            {
                // The action is enabled only when both a structure and its popup action group
                // exist, and getAction checks this same condition.
                setEnabled(getTextStructure(view) != null && getTextStructure(view).getPopupActionGroup() != null);
            }

            private final MetaDataStructureView view;

            
            {
                view = MetaDataStructureView.this;
            }
        };
        // A layout exception is printed and construction goes on, so setTextStructure still runs.
        try
        {
            setupLayout();
            tree.setDefaultTooltipEnabled(true);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        setTextStructure(ts);
    }

    static TextStructure getTextStructure(MetaDataStructureView metadatastructureview)
    {
        return metadatastructureview.textStructure;
    }

    static SearchTree getTree(MetaDataStructureView metadatastructureview)
    {
        return metadatastructureview.tree;
    }

    private BorderLayout layout;
    private JScrollPane scrollPane;
    private StructureToolBar toolBar;
    private TextStructure textStructure;
    private BrowserAction popupAction;
    private SearchTree tree;
    /**
     * Records whether the toolbar is currently a child of this panel.
     */
    private boolean toolBarShown;
}
