package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.i18n.FMEResourceManager;
import COM.elrolix.utility.i18n.IFMEResourceBundle;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This class is a generic resource handler for the FME Server
 * product line. It provides an interface to the localization
 * strings within the API for use within the product line. It
 * takes a single API specific property file and takes care of
 * its reading and formatting. It is then interfaced with calls
 * to resBundle_.getString(..)
 * 
 * 
 */
public class FMEServerResourceHelper
{
    /**
     * Static, so the first successful load fixes the locale and base path for every later instance
     * in the JVM. Locales passed later are ignored.
     */
    private static IFMEResourceBundle resBundle_ = null;
    
    /**
     * Initialize class for the given locale.
     */       
    public FMEServerResourceHelper(Locale locale, String basePath)
    {
        // While no bundle has loaded, each new instance tries the load again.
        if (resBundle_ == null)
        {
            try
            {
                resBundle_ = FMEResourceManager.getResourceBundle(locale, "fmeserverapi", basePath);
            }
            catch (MissingResourceException ex)
            {
                // no bundle: messages fall back to their keys
            }
        }
    }

    /**
     * Retrieve specified message
     *
     * @param msgKey message key
     * @return the msgKey if the message does not exist or cannot be loaded.
     * @see <code>FMEResourceBundle</code> implementation.
     */
    public String getMessageResourceString(String msgKey)
    {
        String resString = null;
        // Falls back to the key itself, such as "QSInvalidParameter", when there is no bundle or
        // no entry, so callers never get null.
        if (resBundle_ != null)
        {            
            resString = resBundle_.getString(msgKey);
        }
        // Always return a message string even if this cannot be loaded.
        return (resString == null) ? msgKey : resString;
    }

    /**
     * Retrieve specified message
     *
     * @return the msgKey if the message does not exist or cannot be loaded.
     * @see <code>FMEResourceBundle</code> implementation.
     */
    public String getMessageResourceString(String msgKey, Object[] msgArgs)
    {
        String resString = null;
        // Same fallback as above. In that case the arguments do not appear in the returned text.
        if (resBundle_ != null)
        {            
            resString = resBundle_.getString(msgKey, msgArgs);
        }
        // Always return a message string even if this cannot be loaded.
        return (resString == null) ? msgKey : resString;
    }
}
