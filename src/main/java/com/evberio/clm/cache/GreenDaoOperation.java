package com.evberio.clm.cache;

import java.util.List;

/**
 * GreenDao 缓存
 * 
 */
public interface GreenDaoOperation<T> {

	/**
	 * 插入单个数据
	 * 
	 * @param data
	 */
	public void insertData(T data);

	/**
	 * 插入一个list集合的数据
	 * 
	 * @param data
	 */
	public void insertList(List<T> data);

	/**
	 * 删除单个数据
	 * 
	 * @param data
	 */
	public void deleteData(T data);

	/**
	 * 删除全部数据
	 */
	public void deleteAll();

	/**
	 * 删除一个list集合的数据
	 * 
	 * @param dataList
	 */
	public void deleteList(List<T> dataList);

	/**
	 * 更新单个数据
	 * 
	 * @param data
	 */
	public void updataData(T data);

	/**
	 * 更新一个list集合的数据
	 * 
	 * @param data
	 */
	public void updataList(List<T> data);

}
