/*
 * Checks that HttpRequestClient and HttpPoster, after one successful request, return null from
 * requestStream once their address points to a page the server answers with 404.
 */
package com.norvabex.source;

import static org.junit.Assert.*;

import com.brilelor.scframework.HttpPoster;
import com.norvabex.lib.http.HttpRequestClient;

import org.junit.Test;

/** The two request clients: the app's (every request) and the logo server's. */
public class RequestClientsTest extends ServerTestBase {

	/** A client used again after a success, on an address that the server answers with 404. */
	@Test
	public void aClientUsedAgainReturnsNoStreamForANonSuccessStatus() {
		HttpRequestClient client = new HttpRequestClient(server.appInitUrl());
		assertNotNull(client.requestStream());
		// The same client instance is reused, so the null must come from the new status alone.
		client.setServerUrl(base + "/no_such_page.php");
		assertNull(client.requestStream());
		HttpPoster poster = new HttpPoster();
		poster.setServerUrl(server.appInitUrl());
		assertNotNull(poster.requestStream());
		poster.setServerUrl(base + "/no_such_page.php");
		assertNull(poster.requestStream());
	}
}
