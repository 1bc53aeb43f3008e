package com.fw.util.file;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * Walks folders: mPathStack holds the folders entered, the current one on top. Lists the names in
 * the current folder, sorted by name, size or type, hidden files left out.
 */
public class FileManager {
	public static final int SORT_NAME = 0;
	public static final int SORT_SIZE = 1;
	public static final int SORT_TYPE = 2;

	final Stack<String> mPathStack = new Stack<String>();
	private int mSortType = SORT_NAME;

	public FileManager(String root) {
		mPathStack.push(root);
	}

	public void setSortType(int sortType) {
		mSortType = sortType;
	}

	public String getCurrentDir() {
		return mPathStack.peek();
	}

	/** Enters a folder of the current one and lists it. */
	public List<String> getNextDir(String name) {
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
		String[] list = new File(mPathStack.peek()).list();
		if (list != null) {
			for (String name : list) {
				if (!name.startsWith("."))
					names.add(name);
			}
		}
		switch (mSortType) {
		case SORT_SIZE:
			Collections.sort(names, new FileSizeComparator(this));
			break;
		case SORT_TYPE:
			Collections.sort(names, new FileExtensionComparator(this));
			break;
		default:
			Collections.sort(names, String.CASE_INSENSITIVE_ORDER);
			break;
		}
		return names;
	}
}
