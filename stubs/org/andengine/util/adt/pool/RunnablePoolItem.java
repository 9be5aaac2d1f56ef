/* Stand-in for AndEngine's RunnablePoolItem: a runnable that can be marked as given back to its pool. */
package org.andengine.util.adt.pool;

public abstract class RunnablePoolItem implements Runnable {

	private boolean mRecycled;

	public boolean isRecycled() {
		return this.mRecycled;
	}

	public void recycle() {
		this.mRecycled = true;
	}
}
