/*
 * Input slot whose value type and editor widget are chosen by the caller as Class objects. The
 * widget is built by reflection, with this slot as its constructor argument.
 */
package evsazo.core.tasks.slots;

import evsazo.core.tasks.AbstractTask;
import evsazo.core.tasks.slots.gui.ISlotGui;

/**
 * slot used to handle complex user input objects such as enums
 */
public abstract class ComplexSlot extends InputSlot {
	private Object m_objComplex = null;
	private Class m_cComplexType = null;
	
	public ComplexSlot(AbstractTask taskOwner, String strName, String strCaption, Class cType, Class cGui) {
		super(taskOwner, strName, strCaption);
		m_cComplexType = cType;
		try {
			// cGui needs a public constructor that takes an InputSlot. Any reflection failure is
			// printed, and m_gui is then not set by this constructor.
			m_gui = (ISlotGui)cGui.getConstructor(new Class[]{InputSlot.class}).newInstance(new Object[]{this});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** {@inheritDoc} */
	public Class getType() {
		return m_cComplexType;
	}
}
