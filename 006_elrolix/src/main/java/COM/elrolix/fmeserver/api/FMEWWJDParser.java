package COM.elrolix.fmeserver.api;

import COM.elrolix.utility.WWJDParser;

/**
 * Instance form of the WWJD codec used by FMEParameter; hands on to COM.elrolix.utility.WWJDParser.
 */
public class FMEWWJDParser
{
    public String wwjdDecode(String text)
    {
        return WWJDParser.wwjdDecode(text);
    }
}
