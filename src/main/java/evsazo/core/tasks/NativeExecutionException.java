/*
 * An exception describing a failed native executable run, carrying an exit code, console output,
 * command line and context string beside the message; the strings are filled in through setters
 * after construction, and getLongMessage joins the available details into one report.
 */
package evsazo.core.tasks;

/**
 * Thrown when a native executable could not be initialized/executed.
 *
 */
public class NativeExecutionException extends Exception
{
  /**
   * Integer.MIN_VALUE means no exit code is known, as with the Throwable constructor.
   */
  private int    m_nExitCode      = Integer.MIN_VALUE;
  /**
   * Empty strings mean "not available"; getLongMessage calls length() on them, so the setters
   * expect non-null values.
   */
  private String m_strConsoleOutput = "";
  private String m_strCommandLine = "";
  private String m_strContext     = "";

  public NativeExecutionException(int nExitCode, String strMessage)
  {
    super(strMessage);
    m_nExitCode = nExitCode;
  }

  public NativeExecutionException(Throwable wrappedCause)
  {
    super(wrappedCause);
  }

  public void setConsoleOutput(String strConsoleOutput)
  {
    m_strConsoleOutput = strConsoleOutput;
  }

  public String getConsoleOutput()
  {
    return m_strConsoleOutput;
  }

  public void setCommandLine(String strCommandLine)
  {
    m_strCommandLine = strCommandLine;
  }

  public String getCommandLine()
  {
    return m_strCommandLine;
  }

  public int getExitCode()
  {
    return m_nExitCode;
  }

  public void setContext(String strContext)
  {
    m_strContext = strContext;
  }

  public String getContext()
  {
    return m_strContext;
  }

  /**
   * Returns long message containing exit code, command line and command line output, if available.
   *
   * @return detailed message as large string
   */
  public String getLongMessage()
  {
    StringBuffer sb = new StringBuffer();
    sb.append("Could not initialize/execute native executable.");
    // For example, exit code 2 with both strings empty yields the fixed sentence plus "Exit Code:
    // 2"; the context is never included.
    if (m_nExitCode != Integer.MIN_VALUE)
      sb.append("\nExit Code: " + m_nExitCode);
    if (m_strCommandLine.length() > 0)
      sb.append("\n" + m_strCommandLine);
    if (m_strConsoleOutput.length() > 0)
      sb.append("\n\nConsole Output:\n" + m_strConsoleOutput);
    return sb.toString();
  }
}
