package com.rennovia.taixinyi.interfaces.contract;

import com.rennovia.taixinyi.base.BasePresenter;
import com.rennovia.taixinyi.base.BaseView;
import com.rennovia.taixinyi.entity.resp.FirmwareVersionEntity;

public interface FirmwareVersionContract {
    interface View extends BaseView {
        /**
         * Fhr and Toco firmware updates get separate dialogs.
         */
        void showUpdateFhrDialog(FirmwareVersionEntity.ResBean.Fhr fhr);
        
        void showUpdateTocoDialog(FirmwareVersionEntity.ResBean.Toco toco);
    }
    
    interface Presenter extends BasePresenter {
        /**
         * @param typeId       设备类型
         * @param hardware     硬件版本号
         * @param software     软件版本号
         * @param fhrVersion   胎心版本
         * @param tocoVersion  宫缩版本
         * @param deviceNumber 设备序列号
         */
        void getFirmware(String typeId, String hardware, String software, String fhrVersion, String tocoVersion, String deviceNumber);
    }
}
