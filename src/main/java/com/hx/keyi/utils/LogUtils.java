/*
 * Thin wrapper over android.util.Log that drops calls below a fixed threshold: each method logs
 * only when LEVEL is lower than the priority one step above its own.
 */
package com.hx.keyi.utils;

import android.util.Log;

public class LogUtils
{
	public static final boolean DEBUG_FLAG = true;
	/**
	 * At Log.DEBUG, v calls are dropped and d, i, w and e all reach the system log.
	 */
	private static int LEVEL = Log.DEBUG;
	
	public static void v(String tag, String msg)
	{
		if (LEVEL < Log.DEBUG)
		{
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg, Throwable tr)
	{
		if (LEVEL < Log.INFO)
		{
			Log.d(tag, msg, tr);
		}
	}


	public static void d(String tag, String msg)
	{
		if (LEVEL < Log.INFO)
		{
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg)
	{
		if (LEVEL < Log.WARN)
		{
			Log.i(tag, msg);
		}
	}

	public static void i(String tag, String msg, Throwable tr)
	{
		if (LEVEL < Log.WARN)
		{
			Log.i(tag, msg, tr);
		}
	}

	public static void w(String tag, String msg)
	{
		if (LEVEL < Log.ERROR)
		{
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String log)
	{
		if (LEVEL < Log.ASSERT)
		{
			Log.e(tag, log);
		}
	}

	public static void e(String tag, String log, Throwable tr)
	{
		if (LEVEL < Log.ASSERT)
		{
			Log.e(tag, log, tr);
		}
	}

}
