/*
 * Holds validation error messages in its own vector, copied from the given one, so later changes
 * to the caller's vector do not change it.
 */
package evsazo.core.tasks;

import java.util.Vector;

public class SlotControlsValidationException extends Exception
{
	private Vector<String> m_vecErrors;

	public SlotControlsValidationException(Vector<String> vec)
	{
		super();
		m_vecErrors = new Vector<String>();
		m_vecErrors.addAll(vec);
	}

	/**
	 * @return Returns the errors.
	 */
	public Vector<String> getErrors()
	{
		return m_vecErrors;
	}
}
