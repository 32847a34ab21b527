/*
 * Holds a category's id, display name and either data text with a hide flag or an image resource
 * id; init skips hidden categories.
 */
package com.model.db;

public class Category {

	public String mName;
	public int mImageId;
	public String mId;
	public String mData;
	public Boolean mHide;

	public Category() {

	}

	public Category(String mId, String mName, String mData ,Boolean mHide) {
		this.mName = mName;
		this.mId = mId;
		this.mData = mData;
		this.mHide = mHide;
	}
	public Category(String mId, String mName, int mImageId) {
		this.mId = mId;
		this.mName = mName;
		this.mImageId = mImageId;
	}

}
