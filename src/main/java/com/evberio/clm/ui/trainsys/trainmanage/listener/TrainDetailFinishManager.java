/*
 * Eagerly created singleton holding two independent TrainDetailFinishListener slots, _baoming and
 * _signup. Each setter replaces that slot's listener, and each dispatch method forwards the
 * TrainBean to it.
 */
package com.evberio.clm.ui.trainsys.trainmanage.listener;

import com.evberio.clm.service.traintask.entity.TrainBean;

/**
 * 监听培训详情finish的管理类
 */
public class TrainDetailFinishManager {


    private static TrainDetailFinishManager manager = new TrainDetailFinishManager();
    public  static TrainDetailFinishManager getInstant(){
        return manager;
    }

    private TrainDetailFinishListener listener_baoming;//培训详情报名管理

    public void setTrainDetailFinishListener_baoming(TrainDetailFinishListener listener){
        this.listener_baoming = listener;
    }

     public void trainDetailFinish_baoming(TrainBean trainBean) {
         // Requires setTrainDetailFinishListener_baoming to have run first, since the field starts
         // null.
         listener_baoming.trainDetailFinish(trainBean);
     }


    private TrainDetailFinishListener listener_signup;
    public void setTrainDetailFinishListener_signup(TrainDetailFinishListener listener){
        this.listener_signup = listener;
    }

    public void trainDetailFinish_signup(TrainBean trainBean) {
        // Same precondition, for the signup slot.
        listener_signup.trainDetailFinish(trainBean);
    }
}
