/*
 * Immutable wrapper around one history string, fixed by the constructor and returned unchanged.
 */
package com.example.newniceclient.bean;

public class History {
	private String history;

	public History(String history) {
		this.history = history;
	}

	public String getHistory() {
		return history;
	}
}
