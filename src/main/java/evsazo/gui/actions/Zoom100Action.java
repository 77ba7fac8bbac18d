package evsazo.gui.actions;

import evsazo.gui.MinerGraph;
import evsazo.gui.res.Icons;
import evsazo.gui.res.ResRoot;
import evsazo.utils.I18n;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Swing action that returns a MinerGraph to its default zoom, with the label and tooltip taken
 * from the localized "Zoom100Action" resource string.
 */
public class Zoom100Action extends AbstractAction
{
    /**
     * One shared lookup over ResRoot's resources serves all instances.
     */
    private final static I18n   s_i18n = new I18n(ResRoot.class);
    
    private MinerGraph     m_graph = null;
    
    public Zoom100Action(MinerGraph graph)
    {
        super(s_i18n.getString("Zoom100Action"));
        putValue(SMALL_ICON, Icons.ICON_ZOOM_100);
        putValue(SHORT_DESCRIPTION, s_i18n.getString("Zoom100Action"));
        
        m_graph = graph;
    }
    
    public void actionPerformed(ActionEvent event)
    {
        m_graph.resetZoom();
    }
}
