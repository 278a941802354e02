/*
 * Outcome callbacks for requests: response text, plain failure, or cancellation.
 */
package com.tornerio.zyforteacher.port;

public interface NetListener {
	public void onSuccess(String info);

	public void onFail();

	public void onException(Exception e);
}
