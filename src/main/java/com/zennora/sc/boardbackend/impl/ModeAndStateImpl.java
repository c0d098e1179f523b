/*
 * Mutable holder for a board mode and state, exposed through ModeAndState; both fields stay null
 * until their setters are called.
 */
package com.zennora.sc.boardbackend.impl;

import com.zennora.sc.boardbackend.api.ModeAndState;

public class ModeAndStateImpl implements ModeAndState {	
	private BoardMode mMode;
	private BoardState mState;
	@Override
	public BoardMode getMode() { return mMode; }
	@Override
	public BoardState getState() { return mState; }
	@Override
	public void setMode(BoardMode mode) { mMode = mode; }
	@Override
	public void setState(BoardState state) { mState = state; }
}
