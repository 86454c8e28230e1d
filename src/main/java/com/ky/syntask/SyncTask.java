/*
 * Abstract job: run does blocking work on a Bundle; prepare defaults to doing nothing.
 */
package com.ky.syntask;

import android.os.Bundle;

public abstract class SyncTask {
	public abstract void run(Bundle req) throws Exception;
	public void prepare (){}
}
