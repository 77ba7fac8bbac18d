/*
 * Swing panel, laid out from the panel-tasklist.xml form resource, that lists the current
 * session's available task types as a tree and creates a task of the chosen type. A task is
 * created from the selected leaf through the add button, a double click, or by dragging the
 * selected node out as the transfer object. Tree selection is the state all three paths share:
 * valueChanged enables the button only for a leaf, and the handlers read the single selection
 * path. The panel also acts as a dock-framework Dockable under a key that can float but cannot be
 * closed.
 */
package evsazo.gui;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import evsazo.core.SessionManager;
import evsazo.core.tasks.manager.SimpleNode;
import evsazo.core.tasks.manager.TaskManager;
import evsazo.gui.res.ResRoot;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.log4j.Logger;

public class TaskTreePanel extends FormPanel implements 
                                                TreeSelectionListener,
                                                MouseListener,
                                                DragGestureListener,
                                                DragSourceListener,
                                                Dockable
                                                {

    static private final Logger s_log = Logger.getLogger("im.gui");
    private JTree               m_treTasks = null;
    private JList               m_lstTasks = null;
    private JButton             m_btnAddTask = null;
    
    // drag and drop support
    private DragSource          dragSource;
    
    private DockKey             m_key;

    /**
     * Needs a current session from SessionManager before construction, because the tree model is
     * taken from that session's TaskManager. All rows are expanded by a loop that rereads
     * getRowCount on each pass, so child rows revealed by one expansion are also reached and
     * expanded.
     */
    public TaskTreePanel() throws FormException {
        super(ResRoot.class.getResourceAsStream("panel-tasklist.xml"));
        
        m_key = new DockKey("keyTaskTreePanel", "Tasks");
        
        TaskManager tm = SessionManager.getInstance().getCurrentSession().getTaskManager();

        m_treTasks = getTree("treTasks");
        m_treTasks.setModel(tm.getAvailableTaskTypesTreeModel());
        // With the root hidden, the root's children appear as the top rows of the tree.
        m_treTasks.setRootVisible(false);
        
        // Swing's built-in tree drag is turned off so that only the gesture recognizer below
        // starts drags, with the SimpleNode itself as the transferred data.
        m_treTasks.setDragEnabled(false);

        // Single selection guarantees that getSelectionPath names at most one task type for the
        // add, double-click and drag handlers.
        m_treTasks.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_treTasks.getSelectionModel().addTreeSelectionListener(this);
        
        m_treTasks.setCellRenderer(new TTRenderer());
        
        m_treTasks.addMouseListener(this);
        
        // Initialize the DnD elements.
        dragSource = DragSource.getDefaultDragSource();
        dragSource.createDefaultDragGestureRecognizer(m_treTasks, 
                                                    DnDConstants.ACTION_MOVE,
                                                    this);
        
        // Expand all rows.
        for (int irow = 0; irow < m_treTasks.getRowCount(); irow++)
            m_treTasks.expandRow(irow);
        
        m_btnAddTask = (JButton) getButton("btnAddTask");
        m_btnAddTask.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                btnAdd_actionPerformed(e);
            }
        });
        
        m_key.setFloatEnabled(true);
        m_key.setCloseEnabled(false);
    }
    
    protected void  btnDumpModel_acitonPerformed(ActionEvent event)
    {
        TaskManager tm = SessionManager.getInstance().getCurrentSession().getTaskManager();
        
        tm.dump();
    }
    
    /**
     * Assumes a node is selected; with no selection getSelectionPath returns null and this throws.
     * The two callers guard it: the button is disabled without a leaf selection, and mouseClicked
     * checks for one.
     */
    protected void  btnAdd_actionPerformed(ActionEvent event)
    {
        // Get the selected task type.
        SimpleNode      aNode;
        
        aNode = (SimpleNode) m_treTasks.getSelectionModel().getSelectionPath().getLastPathComponent();
        
        SessionManager.getInstance().getCurrentSession().getTaskManager().issueCreateTask(null, aNode.getType());
    }

    /**
     * Keeps the add button in step with the selection. Clearing the selection disables it, and
     * choosing a node that has children, for example a category, also disables it.
     */
    public void valueChanged(TreeSelectionEvent event)
    {
        if (event.getNewLeadSelectionPath() == null)
        {
            m_btnAddTask.setEnabled(false);
        } 
        else
        {
            // Only leaf task types can be added.
            SimpleNode  sn = (SimpleNode) event.getNewLeadSelectionPath().getLastPathComponent();
            
            m_btnAddTask.setEnabled(sn.isLeaf());
        }
    }

    /**
     * A double click only adds a task when a leaf is selected; the single click before it has
     * already changed the selection. The null event is accepted because btnAdd_actionPerformed
     * never reads its argument.
     */
    public void mouseClicked(MouseEvent event) 
    {
        
        if (   event.getClickCount() == 2
            && m_treTasks.getSelectionModel().getSelectionPath() != null
            && ((SimpleNode) m_treTasks.getSelectionModel().getSelectionPath().getLastPathComponent()).isLeaf())
        {
            btnAdd_actionPerformed(null);
        }
    }

    public void mouseEntered(MouseEvent event) 
    {
    }

    public void mouseExited(MouseEvent event) 
    {
    }

    public void mousePressed(MouseEvent event) 
    {
    }

    public void mouseReleased(MouseEvent event) 
    {
    }

    /**
     * The drag uses the current selection, not the node under the gesture point, and nothing is
     * dragged when no node is selected. startDrag takes a Transferable, so SimpleNode has to be
     * one; the drag opens with the move no-drop cursor.
     */
    public void dragGestureRecognized(DragGestureEvent event) 
    {
        s_log.debug(event.getSource());

        TreePath        path;
        
        path = m_treTasks.getSelectionPath();

        if (path != null)
        {
            SimpleNode      sn = (SimpleNode) path.getLastPathComponent();
            
            dragSource.startDrag(event, DragSource.DefaultMoveNoDrop, sn, this);
        }
    }
    
    public void dragDropEnd(DragSourceDropEvent event) 
    {
    }
    
    /**
     * Switches to the copy-drop cursor once the drag enters a drop target.
     */
    public void dragEnter(DragSourceDragEvent event) 
    {
        DragSourceContext cx = event.getDragSourceContext();
        cx.setCursor(DragSource.DefaultCopyDrop);
    }

    public void dragExit(DragSourceEvent event) 
    {
    }

    public void dragOver(DragSourceDragEvent event) 
    {
    }

    public void dropActionChanged(DragSourceDragEvent event) 
    {
    }

    public Component getComponent()
    {
        return this;
    }

    public DockKey getDockKey()
    {
        return m_key;
    }
    
    /**
     * Shows each SimpleNode with its own icon and name rather than the default toString text.
     */
    class   TTRenderer extends DefaultTreeCellRenderer
    {
        public TTRenderer()
        {
        }
        
        public Component getTreeCellRendererComponent(
            JTree tree,
            Object value,
            boolean sel,
            boolean expanded,
            boolean leaf,
            int row,
            boolean hasFocus) 
        {
            
            if (value instanceof SimpleNode)
            {
                // The default renderer runs first so that selection colours and focus border are
                // set; the icon and text are then overwritten.
                super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);
                
                SimpleNode node = (SimpleNode) value;
                
                setIcon(node.getIcon());
                setText(node.getName());
            }
            else
            {
                super.getTreeCellRendererComponent(
                    tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);
                
                // Other values get the default rendering, with any tooltip left from an earlier
                // cell cleared.
                setToolTipText(null);
            }
            
            return this;
        }
    }
    
    
    
}
