package com.elneren.tools;

import java.util.LinkedList;

/** A queue of audio chunks, filled by one thread and drained by AudioPlayer. */
public class CustomBuffer {
	private final LinkedList<CustomBufferData> list = new LinkedList<>();

	public synchronized void addData(CustomBufferData data) {
		list.addLast(data);
	}

	/** The oldest chunk, or null when empty. */
	public synchronized CustomBufferData RemoveData() {
		return list.pollFirst();
	}

	public synchronized void ClearAll() {
		list.clear();
	}
}
