/*
 * Dockable form panel laid out from dialog-demo.xml, with a JTrendView put in place of a
 * placeholder and a time slider that sets the view's time. The getters hand out the view and
 * slider so callers can drive them directly.
 */
package evsazo.temporal.rules;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.vlsolutions.swing.docking.DockKey;
import com.vlsolutions.swing.docking.Dockable;

import evsazo.temporal.rules.res.ResRoot;

import java.awt.Component;

import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class TrendsViewPanel extends FormPanel implements Dockable {
	
	private DockKey m_key = new DockKey("keyTrendsView","Rules");
	private JTrendView m_trends = null;
	private JSlider m_sliTime = null;
	
	
	public TrendsViewPanel() throws FormException {
		super(ResRoot.class.getResourceAsStream("dialog-demo.xml"));
		// The dock key allows neither closing nor floating, so the panel stays docked.
		m_key.setCloseEnabled(false);
		m_key.setFloatEnabled(false);
		m_trends = new JTrendView();
		// The trend view takes the layout slot of the component named lblRulesPlaceholder.
		getFormAccessor().replaceBean("lblRulesPlaceholder",m_trends);
		m_sliTime = (JSlider)getComponentByName("sliTime");
		m_sliTime.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// The view receives the slider value divided by 100, so a value of 250 gives time
				// 2.5.
				m_trends.setTime(m_sliTime.getValue() / 100.0);
			}});
	}
	
	public Component getComponent() {
		return this;
	}

	public DockKey getDockKey() {
		return m_key;
	}

	public JTrendView getTrendView() {
		return m_trends;
	}
	
	public JSlider getTimeSlider() {
		return m_sliTime;
	}
}
