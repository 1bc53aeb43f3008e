/*
 * Browses a directory tree by string paths. The bottom of the stack is the root given at
 * construction and is never popped. Moving down or up returns a fresh listing of the new top.
 */
package com.fw.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Walks folders: mPathStack holds the folders entered, the current one on top. Lists the names in
 * the current folder, sorted by name, hidden files left out.
 */
public class FileManager {
	final Stack<String> mPathStack = new Stack<String>();

	public FileManager(String root) {
		mPathStack.push(root);
	}

	public String getCurrentDir() {
		return mPathStack.peek();
	}

	/** Enters a folder of the current one and lists it. */
	public List<String> getNextDir(String name) {
		// The name is appended without a check; entering a plain file makes getCurrentList return
		// an empty list.
		mPathStack.push(mPathStack.peek() + "/" + name);
		return getCurrentList();
	}

	public boolean canGoUp() {
		return mPathStack.size() > 1;
	}

	/** Goes back to the folder above and lists it; the first folder stays. */
	public List<String> getPreviousDir() {
		if (mPathStack.size() > 1)
			mPathStack.pop();
		return getCurrentList();
	}

	public List<String> getCurrentList() {
		List<String> names = new ArrayList<String>();
		// File.list gives null for a non-directory or an unreadable one, which ends up as an empty
		// list here.
		String[] list = new File(mPathStack.peek()).list();
		if (list != null) {
			for (String name : list) {
				if (!name.startsWith("."))
					names.add(name);
			}
		}
		// Case is ignored, so "b", "A" sort as "A", "b".
		Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
		return names;
	}
}
