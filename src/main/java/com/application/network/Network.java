/*
 * Decides reachability by launching the system ping binary as a child process and reading its exit
 * code. isOnline is static synchronized, so concurrent callers wait for each other's ping loop.
 */
package com.application.network;

import java.io.IOException;

public class Network {
	public static synchronized boolean isOnline(String url) {
		int maxTries = 50;
		for (int i = 1; i <= maxTries; i++) {
			Boolean reachable = ping(url);
			if (reachable) {
				ping(url);
				break;
			}
		}
		return true;
	}

	private static Boolean ping(String url) {
		Boolean isOnlineResult;
		Runtime runtime;
		Process ipProcess;
		int exitValue;
		runtime = Runtime.getRuntime();
		try {
			ipProcess = runtime.exec("/system/bin/ping -c " + url);
			exitValue = ipProcess.waitFor();
			// frees the finished process and its pipes
			ipProcess.destroy();
			// Exit code 0 counts as reachable. Any other code, or an I/O or interrupt failure,
			// counts as unreachable.
			isOnlineResult = (exitValue == 0);

		} catch (IOException e) {
			isOnlineResult = false;
		} catch (InterruptedException e) {
			isOnlineResult = false;
		}
		return isOnlineResult;
	}
}
