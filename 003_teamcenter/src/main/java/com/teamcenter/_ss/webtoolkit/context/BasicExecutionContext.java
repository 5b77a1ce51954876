/*
 * Builds an execution-scope runtime context whose parent is the given user context, then copies a
 * configuration's attributes into its own store. It also collects error messages in a list that is
 * created only when the first error is added.
 */
package com.teamcenter._ss.webtoolkit.context;

import com.teamcenter.ss.webtoolkit.context.ExecutionContext;
import com.teamcenter.ss.webtoolkit.context.UserContext;
import com.teamcenter.ss.webtoolkit.util.collections.StringStore;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public class BasicExecutionContext extends BasicRuntimeContext implements ExecutionContext {
	private List<String> mErrors = null;

	public BasicExecutionContext(StringStore cfg, UserContext user) {
		super(user, "execution");

		// Without a user the locale stays unset, and getLocale then falls back to the JVM default.
		if (user != null)
			setLocale(user.getLocale());
		//
		// Copy the configuration information to this runtime context.
		//
		if (cfg != null) {
			String[] names = cfg.getAttrNames();

			if (names != null && names.length > 0) {
				for (int i = 0; i < names.length; i++) {
					// Values go into this context's own store only, so they hide any same-named
					// value further up the chain for getContextAttrValue.
					super.setAttrValue(names[i], cfg.getAttrValue(names[i]));
				}
			}
		}
	}

	@Override
	public UserContext getUserContext() {
		// Walks up the parent chain to the first context whose scope is "user"; this returns null
		// if there is none.
		return (UserContext) getContext("user");
	}

	@Override
	public void addError(String error) {
		if (mErrors == null)
			mErrors = new ArrayList<String>();
			
		mErrors.add(error);
	}

	@Override
	public void addError(Throwable t) {
		// One Throwable can add up to two entries: its message, when that is non-empty, and then
		// its full stack trace as text.
		String msg = t.getMessage();
		
		if (msg!=null && msg.length()!=0){
			addError(msg);
		}

		StringWriter swriter = new StringWriter();
		PrintWriter pwriter = new PrintWriter(swriter);
		t.printStackTrace(pwriter);

		String stack = swriter.toString();
		if (stack != null && stack.length() != 0) {
			addError(stack);
		}
	}

	@Override
	public boolean hasErrors() {
		if (mErrors == null)
			return false;
		
		if (mErrors.size() > 0){
			return true;
		}else{
			return false;
		}
	}

	@Override
	public List<String> getErrors() {
		// With no errors, a fresh empty list is returned, so adding to it does not record an
		// error; otherwise the live list is returned.
		if (mErrors == null)
			return new ArrayList<String>();
		else
			return mErrors;
	}

}
