/*
 * Starts by calling the public static main(String[]) of the class named through setClassName with
 * an empty argument array. Stopping it terminates the whole JVM with exit status 0.
 */
package com.syvetia.icompx.core.service;

import com.syvetia.icomp.core.service.AbstractService;
import com.syvetia.icomp.core.service.Service;

import java.lang.reflect.Method;

import org.springframework.beans.factory.annotation.Required;

/**
 * A service starting another main class.
 */
public class MainService extends AbstractService {

	@Override
	public Category getCategory() {
		return Category.FACTORY;
	}

	private String mClassName;

	@Override
	protected void doStart() throws Exception {
		Class<?> cls = Class.forName(mClassName);

		Method meth = cls.getMethod("main", String[].class);

		String[] params = {};
		// The cast to Object passes the array as the single argument instead of spreading it as
		// varargs.
		meth.invoke(null, (Object) params);
	}

	@Override
	protected void doStop() throws Exception {
		Runtime.getRuntime().exit(0);
	}

	@Required
	public void setClassName(String pClassName) {
		mClassName = pClassName;
	}

}
