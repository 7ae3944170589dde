/*
 * Orders admin records by descending type; comparing types 1 and 10 yields 9, placing 10 first.
 */
package com.zenlerel.activity;

import java.util.Comparator;

import model.AdminInfo;

// 按权限类型从高到低排序
public final class AdminTypeComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		AdminInfo info1 = (AdminInfo) o1;
		AdminInfo info2 = (AdminInfo) o2;
		return info2.type - info1.type;
	}
}
