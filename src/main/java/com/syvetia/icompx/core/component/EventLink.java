/*
 * Immutable value that describes one link to a target Receiver, with a Type of P2P, NOTIF or ALL
 * and a guard string.
 */
package com.syvetia.icompx.core.component;

import com.syvetia.icomp.core.component.ParameterCompatible;
import com.syvetia.icomp.core.component.XStreamCompatible;

@ParameterCompatible(XStreamCompatible.class)
public class EventLink {
	
	public static enum Type {
		P2P,
		NOTIF,
		ALL
	}
	
	/**
	 * The no-argument form leaves target, type and guard all null.
	 */
	public EventLink() {
		mTarget = null;
		mType = null;
		mGuard = null;
	}
	
	public EventLink(Receiver pTarget, Type pType, String pGuard) {
		mTarget = pTarget;
		mType = pType;
		mGuard = pGuard;
	}
	
	public Receiver getTarget() {
		return mTarget;
	}
	
	public Type getType() {
		return mType;
	}
	
	public String getGuard() {
		return mGuard;
	}
	
	private final Receiver mTarget;
	private final Type mType;
	private final String mGuard;
	
}
