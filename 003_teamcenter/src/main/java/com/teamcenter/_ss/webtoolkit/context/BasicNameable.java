package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.Nameable;

/**
 * A base class for objects that carry a symbolic name.
 */
public class BasicNameable implements Nameable {
	private String mName = null;

	@Override
	public String getName() {
		return mName;
	}

	@Override
	public void setName(String name) {
		mName = name;
	}
}
