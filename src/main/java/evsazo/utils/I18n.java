/*
 * Loads the resource bundle named i18n from the given class's own package, for the configured
 * locale, and looks up strings in it. Any lookup that fails logs a warning and returns an empty
 * string.
 */
package evsazo.utils;

import evsazo.conf.Config;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * Wrapper around Java's ResourceBundle.
 */
public class I18n
{
    private static final Logger s_log = Logger.getLogger (L.LOG_I18N);

    private ResourceBundle m_bundle = null;

    public I18n (Class clazz)
    {
        // Keeps the package prefix with its trailing dot. For example, evsazo.gui.Main gives
        // evsazo.gui. and the bundle evsazo.gui.i18n. A class in the default package has index -1
        // and gives just i18n.
        int index = clazz.getName ().lastIndexOf ('.');
        String sPackageName = clazz.getName ().substring (0, index + 1);

        String sBundleName = sPackageName + "i18n";
        try
        {
            m_bundle =
                ResourceBundle.getBundle (
                    sBundleName,
                    Config.getInstance ().getLocale ());
        }
        catch (MissingResourceException e)
        {
            // clazz smells with no resources
            s_log.warn ("unknown resource bundle @ " + clazz);
        }
    }

    public String getString (String sId)
    {
        try
        {
            // If no bundle was found, m_bundle is null, and the resulting exception is caught
            // below in the same way as a missing key.
            return m_bundle.getString (sId);
        }
        catch (Exception e)
        {
            s_log.warn ("unknown resource, id='" + sId + "'");
            return "";
        }
    }
}
