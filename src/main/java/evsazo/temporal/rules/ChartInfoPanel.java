package evsazo.temporal.rules;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import de.evbedex.config.Cfg;
import de.evbedex.config.ConfigFinder;

import evsazo.temporal.rules.res.ResRoot;

import java.awt.Component;

import javax.swing.JTextArea;

import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;

/**
 * The panel containing the confidence and support charts.
 */
class ChartInfoPanel extends FormPanel implements Dockable
    {
    /**
     * The dockable key definition for this panel.
     */
    private DockKey m_key = new DockKey("keyInfoText", "Info");
    
    /**
     * The text-area for the explanation.
     */
    private JTextArea m_txtInfo = null;

    /**
     * These are the confidence and support charts. The getters expose them so the trend view can
     * fill their plots.
     */
    private JFreeChart m_chrConf = null;
    private JFreeChart m_chrSupp = null;
    
    /**
     * The logger.
     */
    private static Logger s_log = null;

    /**
     * Runs once when the class loads, so log4j is configured before the constructor's first log
     * call.
     */
    static
        {
        DOMConfigurator.configure(ConfigFinder.initLogger(null, "default-log4j.xml", Cfg.class));
        s_log = Logger.getLogger("im.ines");
        }

    /**
     * Initializes a new instance of the <code>ChartInfoPanel</code> class.
     * 
     * @throws com.jeta.forms.gui.common.FormException
     *             An exception occurred parsing the layout-file.
     */
    public ChartInfoPanel() throws FormException
        {
        // The layout is read from panel-info.xml beside ResRoot. A missing or malformed file
        // surfaces as FormException.
        super(ResRoot.class.getResourceAsStream("panel-info.xml"));
        // Close and float are disabled so the panel always stays docked.
        m_key.setCloseEnabled(false);
        m_key.setFloatEnabled(false);
        s_log.info("Dreba Demo Frame");

        // Both charts start with a null dataset. JTrendView puts a rule's dataset into their
        // XYPlot when that rule is clicked.
        m_chrConf = ChartFactory.createXYLineChart("G\u00fcltigkeit der Regel", // Title
                "Jahr", // x-axis Label
                "G\u00fcltigkeits-W'keit", // y-axis Label
                null, // Dataset
                PlotOrientation.VERTICAL, // Plot Orientation
                true, // Show Legend
                false, // Use tooltips
                false // Configure chart to generate URLs?
                );
        m_chrSupp = ChartFactory.createXYLineChart("Number of affected contracts", // Title
                "Year", // x-axis Label
                "Current Rule", // y-axis Label
                null, // Dataset
                PlotOrientation.VERTICAL, // Plot Orientation
                true, // Show Legend
                false, // Use tooltips
                false // Configure chart to generate URLs?
                );
        
        // The placeholder names must match components declared in panel-info.xml. Each one is
        // replaced by a chart panel.
        getFormAccessor().replaceBean("lblLeftChartPlaceholder", new ChartPanel(m_chrConf));
        getFormAccessor().replaceBean("lblRightChartPlaceholder", new ChartPanel(m_chrSupp));
        // The layout must declare txtInfo as a JTextArea, or this cast fails.
        m_txtInfo = (JTextArea)getComponentByName("txtInfo");
        }

    /**
     * Gets the viewing component.
     * 
     * @return The viewing component.
     */
    public Component getComponent()
        {
        return this;
        }

    /**
     * Gets the dockable key.
     * 
     * @return The dockable key.
     */
    public DockKey getDockKey()
        {
        return m_key;
        }
    
    /**
     * Gets the text-area used for the explanation.
     * 
     * @return The text-area used for the explanation.
     */
    public JTextArea getTextArea()
        {
        return m_txtInfo;
        }
    
    /**
     * Gets the support chart instance.
     * @return The support chart instance.
     */
    public JFreeChart getSupportChart()
    	{
    	return m_chrSupp;
    	}
    
    /**
     * Gets the confidence chart instance.
     * @return The confidence chart instance.
     */
    public JFreeChart getConfidenceChart()
    	{
    	return m_chrConf;
    	}
    }
