// Stand-in for the PlayHaven SDK's settings.
package com.playhaven.src.common;

public class PHConfig
	{
	public static String token;
	public static String secret;
	}
