package COM.elrolix.fmeserver.api.configuration;

import COM.elrolix.fmeserver.api.FMEServerException;
import COM.elrolix.fmeserver.api.FMEServerResourceHelper;
import COM.elrolix.fmeserver.api.IFMEServerChannel;
import COM.elrolix.fmeserver.api.IFMEServerMessageConstants;
import COM.elrolix.fmeserver.api.IFMEServerRequestMessage;

import java.net.URL;

/**
 * <p> Title: FMEConfigurationManager </p>
 * 
 * <p> Description: Sends configuration management requests to FME Server
 * through an <code>IFMEServerChannel</code>. </p>
 *
 */
public class FMEConfigurationManager implements IFMEConfigurationManager, IFMEServerMessageConstants
{ 
  private FMEServerResourceHelper resourceHelper_;
	private IFMEServerChannel channelHelper_;

		
	public FMEConfigurationManager( FMEServerResourceHelper resourceHelper,IFMEServerChannel channelHelper)
	{
		resourceHelper_ = resourceHelper;
		channelHelper_ = channelHelper;
	}

  /**
   * Updates the FME Server publicly advertised hostname.
   * @param hostname the new hostname.
   * @throws FMEServerException
   */
  public void updatePublicHostname(URL hostname) throws FMEServerException
  {
    // The request type string selects the server-side operation, so it must match what the server
    // expects.
    IFMEServerRequestMessage rm = channelHelper_.createRequestMessage("CONFIG_MNG_UPDATE_PUBLIC_HOSTNAME");
    // The URL is sent under the key configurationHostname.
    rm.appendURL("configurationHostname", hostname);
    // The reply is not read, so this method reports failure only by throwing.
    channelHelper_.genericRequest(rm);
  }

}
