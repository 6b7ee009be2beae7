// Part of the SNS stand-in (see SnsServer): a request handler the AWS SDK 1.10.77 loads for every SNS client from its
// handler file com/amazonaws/services/sns/request.handler2s; when the setting -Dsnsstandin.endpoint=http://HOST:PORT
// is given, it sends each SNS request there instead of the endpoint the caller set.
package snsstandin;

import java.net.URI;

import com.amazonaws.Request;
import com.amazonaws.handlers.RequestHandler2;

public class SnsEndpointHandler extends RequestHandler2
{
	@Override
	public void beforeRequest(Request<?> request)
	{
		String endpoint = System.getProperty("snsstandin.endpoint");
		if (endpoint != null) request.setEndpoint(URI.create(endpoint));
	}
}
