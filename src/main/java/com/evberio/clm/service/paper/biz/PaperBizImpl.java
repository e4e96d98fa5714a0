/*
 * Turns exam-paper operations into asynchronous requests from one eagerly created singleton. Each
 * method takes its URL from RequestUrlManager and adds the base class's token map and its own ids.
 * It then attaches the caller's callback and a converter for the expected result, and builds and
 * executes the request; nothing is returned directly. Paged exam lists use PageRequestBuilder,
 * while categories, details and the add and delete calls use CommonRequestBuilder.
 */
package com.evberio.clm.service.paper.biz;

import com.evberio.clm.service.BasicBizImpl;
import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.RequestUrlManager;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.BaseCallConverter;
import com.evberio.clm.service.protocol.converter.PageConverter;
import com.evberio.clm.service.protocol.request.CommonRequestBuilder;
import com.evberio.clm.service.protocol.request.PageRequestBuilder;

import java.util.Collection;
import java.util.List;

/**
 * 试卷相关业务
 * 
 * 
 */
public class PaperBizImpl extends BasicBizImpl implements IPaperBiz {
	/**
	 * 实例
	 */
	private static IPaperBiz instance = new PaperBizImpl();

	/**
	 * 构造
	 */
	private PaperBizImpl() {
	};

	/**
	 * 获取实例
	 * 
	 * @return
	 */
	public static IPaperBiz getInstance() {
		return instance;
	}

	@Override
	public void getInsideExamCategores(long pid, ResponseCallback<List<InsidePaperCategory>> listener) {
		// The converter's type argument is a whole List, so one response yields the full category
		// list for pid rather than a page.
		new CommonRequestBuilder<List<InsidePaperCategory>>()
				.url(RequestUrlManager.getInsideExamCategoresUrl()).addParams(makerTokenMap()).addParam("pid", pid)
				.callback(listener).converter(new BaseCallConverter<List<InsidePaperCategory>>() {
				}).build().executeAsync();
	}

	@Override
	public void getInsideExamList(long rootCategoryId, int pageNo, int pageSize,
			PageConverter.PageResponseCallback<InsidePaperItem> listener) {
		// Paging values go to the builder's constructor, and rootCategoryId is the only extra
		// filter.
		new PageRequestBuilder<InsidePaperItem>(pageNo, pageSize)
				.url(RequestUrlManager.getInsideExamListUrl()).addParams(makerTokenMap())
				.addParam("rootCategoryId", rootCategoryId).callback(listener)
				.converter(new PageConverter<InsidePaperItem>() {
				}).build().executeAsync();
	}

	@Override
	public void getPaperDetails(long id, ResponseCallback<PaperDetails> listener) {
		new CommonRequestBuilder<PaperDetails>()
				.url(RequestUrlManager.getPaperDetailsUrl()).addParams(makerTokenMap()).addParam("id", id).callback(listener)
				.converter(new BaseCallConverter<PaperDetails>() {
				}).build().executeAsync();
	}

	@Override
	public void addSelfExam(long paperId, ResponseCallback<Void> listener) {
		// Adds one paper by id, while the deletion below takes a collection of ids.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getAddSelfExamUrl()).addParams(makerTokenMap()).addParam("paperId", paperId)
				.callback(listener).converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

	@Override
	public void deleteSelfExam(Collection<Long> paperIds, ResponseCallback<Void> listener) {
		// The collection is passed to the builder as given, with no local check for null or empty.
		new CommonRequestBuilder<Void>()
				.url(RequestUrlManager.getDeleteSelfExamUrl()).addParams(makerTokenMap()).addParam("paperIds", paperIds)
				.callback(listener).converter(new BaseCallConverter<Void>() {
				}).build().executeAsync();
	}

}
