package COM.elrolix.fmeserver.api.configuration;

import COM.elrolix.fmeserver.api.FMEServerException;

import java.net.URL;

/**
 * <p> Title: IFMEConfigurationManager </p>
 * 
 * <p> Description: Handles configuration management operations of FME Server. </p>
 *
 */
public interface IFMEConfigurationManager
{
   /**
    * Updates the FME Server publicly advertised hostname.
    * @param hostname the new hostname.
    * @throws FMEServerException
    */
  public void updatePublicHostname(URL hostname) throws FMEServerException;
}
