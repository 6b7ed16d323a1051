/*
 * Holds four int counters (mine, waiting, all, destroy) behind plain setters and getters; each
 * starts at 0 and is stored exactly as given, with no check that the parts add up to the total.
 */
package com.dramerio.model.event.db.bean;

public class CEventCount implements IEventCount {

	private int my_count;
	private int wait_count;
	private int all_count;
	private int destroy;

	@Override
	public void setMy(int count) {
		this.my_count = count;
	}

	@Override
	public int getMy() {
		return this.my_count;
	}

	@Override
	public void setWait(int count) {
		this.wait_count = count;
	}

	@Override
	public int getWait() {
		return this.wait_count;
	}

	@Override
	public void setAll(int count) {
		this.all_count = count;
	}

	@Override
	public int getAll() {
		return this.all_count;
	}

	@Override
	public void setDestroy(int count) {
		destroy = count;
	}

	@Override
	public int getDestroy() {
		return destroy;
	}

}
