package com.evberio.clm.service.paper.biz;

import com.evberio.clm.service.paper.entity.InsidePaperCategory;
import com.evberio.clm.service.paper.entity.InsidePaperItem;
import com.evberio.clm.service.paper.entity.PaperDetails;
import com.evberio.clm.service.protocol.ResponseCallback;
import com.evberio.clm.service.protocol.converter.PageConverter;

import java.util.Collection;
import java.util.List;

/**
 * 试卷请求
 * 
 * 
 */
public interface IPaperBiz {
	/**
	 * 获取内部试卷类别
	 * 
	 * @param pid
	 * @param listener
	 */
	public void getInsideExamCategores(long pid, ResponseCallback<List<InsidePaperCategory>> listener);

	/**
	 * 获取内部考试列表
	 * 
	 * @param rootCategoryId
	 * @param pageNo
	 * @param pageSize
	 * @param listener
	 */
	public void getInsideExamList(long rootCategoryId, int pageNo, int pageSize,
			PageConverter.PageResponseCallback<InsidePaperItem> listener);

	/**
	 * 获取试卷详情
	 * 
	 * @param id
	 * @param listener
	 */
	public void getPaperDetails(long id, ResponseCallback<PaperDetails> listener);

	/**
	 * 添加自选考
	 * 
	 * @param paperId
	 * @param listener
	 */
	public void addSelfExam(long paperId, ResponseCallback<Void> listener);

	/**
	 * 删除自选考
	 * 
	 * @param paperIds
	 * @param listener
	 */
	public void deleteSelfExam(Collection<Long> paperIds, ResponseCallback<Void> listener);

}
