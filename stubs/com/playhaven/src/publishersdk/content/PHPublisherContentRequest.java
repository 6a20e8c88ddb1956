// Stand-in for the PlayHaven SDK's placement request: only the members RanchRush2 uses. There is
// no ad network here, so send() announces the request and then reports its failure.
package com.playhaven.src.publishersdk.content;

import android.content.Context;

import com.playhaven.src.common.PHAPIRequest;

import org.json.JSONObject;

public class PHPublisherContentRequest extends PHAPIRequest
	{
	public enum PHDismissType { ContentUnitTriggered, CloseButtonTriggered, ApplicationTriggered, NoContentTriggered }

	public interface ContentDelegate
		{
		void requestFailed(PHAPIRequest request, Exception exception);
		void requestSucceeded(PHAPIRequest request, JSONObject response);
		void didDismissContent(PHPublisherContentRequest request, PHDismissType type);
		void didDisplayContent(PHPublisherContentRequest request, PHContent content);
		void willDisplayContent(PHPublisherContentRequest request, PHContent content);
		void willGetContent(PHPublisherContentRequest request);
		}

	public interface FailureDelegate
		{
		void contentDidFail(PHPublisherContentRequest request, Exception exception);
		void didFail(PHPublisherContentRequest request, String error);
		}

	public ContentDelegate content_delegate;
	public FailureDelegate failure_delegate;
	final String placement;

	public PHPublisherContentRequest(Context context, String placement)
		{
		this.placement = placement;
		}

	/**
	 * Both callbacks run synchronously inside send(), whereas the real SDK reports its results
	 * after an asynchronous network request.
	 */
	public void send()
		{
		if (content_delegate != null)
			content_delegate.willGetContent(this);
		if (failure_delegate != null)
			failure_delegate.didFail(this, "no ad network for placement " + placement);
		}

	@Override
	public String toString()
		{
		return "PHPublisherContentRequest(" + placement + ")";
		}
	}
