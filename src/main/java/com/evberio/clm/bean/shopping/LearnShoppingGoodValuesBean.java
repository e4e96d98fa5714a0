/*
 * Holds a list of LearnShoppingGoodBean items as result alongside whatever BasePageBean supplies.
 * The list stays null until setResult is called.
 */
package com.evberio.clm.bean.shopping;

import com.evberio.clm.service.base.BasePageBean;

import java.util.ArrayList;

/**
 * 
 * 
 * 
 * @desc 学习商城
 * 
 */
public class LearnShoppingGoodValuesBean extends BasePageBean {

	private ArrayList<LearnShoppingGoodBean> result;

	public ArrayList<LearnShoppingGoodBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<LearnShoppingGoodBean> result) {
		this.result = result;
	}

}
