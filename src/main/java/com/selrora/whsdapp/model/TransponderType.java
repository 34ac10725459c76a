/*
 * Groups a transponder pan with an optional display resource id, a name and a list of Transponder
 * objects, as a plain in-memory model with no table or JSON mapping. Each constructor sets only
 * some of these fields, and the rest stay 0 or null.
 */
package com.selrora.whsdapp.model;

import java.util.List;

public class TransponderType extends AbstractModel {

	public static final String BUNDLE_KEY = "transponder_type_response";
	
	private int resId;
	private String transponderName;
	private String transponderPan;
	private List<Transponder> mTransponders;
	
	/**
	 * None of the constructors checks its arguments, and the one taking a list keeps the given
	 * reference rather than building a new list.
	 */
	public TransponderType(int resId, String transponderName, String transponderPan) {
		this.resId = resId;
		this.transponderName = transponderName;
		this.transponderPan = transponderPan;
	}

	public TransponderType(int resId, String transponderPan) {
		this.resId = resId;
		this.transponderPan = transponderPan;
	}
	
	public TransponderType(String transponderPan, List<Transponder> transponders) {
		this.transponderPan = transponderPan;
		mTransponders = transponders;
	}
	
	public TransponderType(String transponderPan) {
		this.transponderPan = transponderPan;
	}
	
	public int getResId() {
		return resId;
	}

	public String getTransponderName() {
		return transponderName;
	}

	public String getTransponderPan() {
		return transponderPan;
	}

	public List<Transponder> getTransponders() {
		return mTransponders;
	}

	@Override
	public String toString() {
		return "TransponderType{resId=" + resId
				+ ", transponderName='" + transponderName + '\'' 
				+ ", transponderPan='" + transponderPan + '\'' 
				+ ", mTransponders=" + mTransponders + '}';
	}

	@Override
	protected String getBundleKey() {
		return BUNDLE_KEY;
	}
}
