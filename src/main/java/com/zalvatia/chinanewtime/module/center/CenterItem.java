/*
 * Holds one entry's fields, which are set only through the constructors since no setters exist;
 * each constructor fills a different subset and leaves the rest at zero or null.
 */
package com.zalvatia.chinanewtime.module.center;

public class CenterItem {
	private int id;
	private int type;
	private String name;
	private int count;
	private String label;
	private int total;
	private String icon;

	public CenterItem() {
		super();
	}

	/**
	 * Leaves total, label and icon unset, so they stay 0 or null.
	 */
	public CenterItem(int id, int type, String name, int count) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.count = count;
	}

	/**
	 * Type is not taken here and stays 0.
	 */
	public CenterItem(int id, String name, int count, int total, String label, String icon) {
		this.id = id;
		this.name = name;
		this.count = count;
		this.total = total;
		this.label = label;
		this.icon = icon;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public String getLabel() {
		return label;
	}

	public int getTotal() {
		return total;
	}

	public String getIcon() {
		return icon;
	}

}
