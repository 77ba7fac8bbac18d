/*
 * Builds a dialog from the dialog-cpt.xml form, putting the owning task's CPT controls panel in
 * place of the form's left placeholder and its CPT analyzer component in place of the right one.
 */
package edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;
import com.jeta.forms.gui.form.FormAccessor;

import de.evbedex.NUtils;

import edu.dorleno.cs.fuzzy.evsazo.tasks.ines.potview.resources.ResRoot;

import javax.swing.JDialog;

public class CptDialog extends JDialog
{
	private PotentialViewerTask m_task = null;
	
	/**
	 * Create the dialog.
	 */
	public CptDialog(PotentialViewerTask task) {
		m_task = task;
		
		FormPanel form = null;
		try {
			form = new FormPanel(ResRoot.class.getResourceAsStream("dialog-cpt.xml"));
		} catch (FormException e) {
			return;
		}
		FormAccessor acc  = form.getFormAccessor();
		// Both panels belong to the task and are created in its constructors, so they exist before
		// any dialog is built.
		acc.replaceBean("lblLeft", m_task.m_pnlCptControls.getPanel());
		acc.replaceBean("lblRight", m_task.m_pnlCpt.getComponent());
		this.getContentPane().add(form);
		pack();
		// Called after pack, so this fixed 1200 by 700 size replaces the packed size.
		this.setSize(1200, 700);
		NUtils.centerOnScreen(this);
	}

}
