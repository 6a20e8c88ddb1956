// Stand-in for the PlayHaven SDK's content (never made here: no content is ever served).
package com.playhaven.src.publishersdk.content;

public class PHContent
	{
	}
