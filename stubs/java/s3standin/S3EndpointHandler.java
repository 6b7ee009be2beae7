// Points the AWS SDK 1.10.77 S3 client of COM.elrolix.fme.factory.S3Factory at the S3 stand-in (S3Proxy, started by
// stubs/start-s3proxy) instead of the cloud service, which cannot be had here. The SDK loads this request handler for
// every S3 client from its handler file com/amazonaws/services/s3/request.handler2s (in src/test/resources); when the
// setting -Ds3standin.endpoint=http://HOST:PORT is given, it sends each request there, with the bucket that the client
// put into the host name (BUCKET.s3.amazonaws.com) moved into the path, as S3Proxy expects it.
package s3standin;

import java.net.URI;

import com.amazonaws.Request;
import com.amazonaws.handlers.RequestHandler2;

public class S3EndpointHandler extends RequestHandler2
{
	@Override
	public void beforeRequest(Request<?> request)
	{
		String endpoint = System.getProperty("s3standin.endpoint");
		if (endpoint == null) return;
		String host = request.getEndpoint().getHost(), path = request.getResourcePath() == null ? "" : request.getResourcePath();
		int s3 = host.indexOf(".s3.amazonaws.com");
		if (s3 > 0) request.setResourcePath(host.substring(0, s3) + (path.startsWith("/") ? "" : "/") + path);
		request.setEndpoint(URI.create(endpoint));
	}
}
