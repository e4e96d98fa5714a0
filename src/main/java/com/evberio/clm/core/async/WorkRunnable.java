/*
 * Pairs a Callable's call(), which computes the result, with an onResult callback that receives
 * it.
 */
package com.evberio.clm.core.async;

import java.util.concurrent.Callable;

/**
 * @描述: 工作任务 
 * 
 * @ClassName: WorkRunnable
 */
public abstract class WorkRunnable<Result> implements Callable<Result> {

	public abstract void onResult(Result result);
}
