/*
 * Checks that a URI string is usable before it is accepted, unless checking has been turned off
 * with setValidateURI. Every URI must parse as a URL. Only http URLs are then opened and judged by
 * their response code, and any failure is reported as InvalidRequestException.
 */
package oracle.j2ee.ws.registry.uddi.infomodel;

import HTTPClient.HttpURLConnection;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;

import javax.xml.registry.InvalidRequestException;
import javax.xml.registry.infomodel.URIValidator;

public class URIValidatorImpl implements URIValidator, java.io.Serializable {
	/**
	 * Starts true, so a new instance checks URIs until told otherwise.
	 */
	private boolean validateURI = true;

	public boolean getValidateURI() {
		return validateURI;
	}

	public void setValidateURI(boolean validate) {
		this.validateURI = validate;
	}

	public void validate(String uri) throws InvalidRequestException {
		HttpURLConnection httpConnection = null;

		// short circuit this if didn't ask to validate URI
		if (!validateURI) {
			return;
		}
		URL url = null;
		try {
			url = new URL(uri);
		} catch (MalformedURLException e) {
			throw new InvalidRequestException("Malformed URL: " + uri + ".", e);
		}

		// Only http URLs are checked by connecting.
		if (url.getProtocol().equalsIgnoreCase("http")) {
			try {
				httpConnection = new HttpURLConnection(url);
				httpConnection.connect();
				int responseCode = httpConnection.getResponseCode();

				// Codes 200 through 302 and 400 are accepted.
				if (responseCode < 200
						|| ((responseCode > 302) && (responseCode != 400))) {
					throw new InvalidRequestException(
							"Received response code: " + responseCode
									+ " for URI: " + uri + ".");
				}

			} catch (NoRouteToHostException e) {
				throw new InvalidRequestException("No Route to host: "
						+ e.getMessage(), e);
			} catch (UnknownHostException e) {
				throw new InvalidRequestException("Unknown host: "
						+ e.getMessage(), e);
			} catch (Exception e) {
				throw new InvalidRequestException(
						"Could not validate URI: " + uri, e);
			} finally {
				// Runs on both success and failure, so no connection is left open.
				if (httpConnection != null) {
					httpConnection.disconnect();
				}
			}
		}
	}
}
