/*
 * Single-method callback interface that hands a TrainBean to whoever registers it.
 */
package com.evberio.clm.ui.trainsys.trainmanage.listener;

import com.evberio.clm.service.traintask.entity.TrainBean;

/**
 * 培训详情finish监听
 */
public interface TrainDetailFinishListener {

    void trainDetailFinish(TrainBean trainBean);

}
