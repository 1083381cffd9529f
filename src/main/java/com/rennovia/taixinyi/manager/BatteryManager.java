/*
 * Draws a battery icon on an ImageView and caches the last reading in DeviceManager. setBattery
 * replaces the cache only when the new voltage differs from the cached voltage by more than 0.02,
 * and otherwise shows the cached grade, so small voltage jitter does not flip the icon.
 * setBatteryByCache redraws from the cache alone and does nothing when it is empty.
 */
package com.rennovia.taixinyi.manager;

import android.widget.ImageView;

import com.rennovia.taixinyi.R;
import com.rennovia.taixinyi.entity.Battery;

public class BatteryManager {
    
    public static class BatteryManagerHolder {
        public static BatteryManager mInstance = new BatteryManager();
    }
    
    public static BatteryManager getInstance() {
        return BatteryManagerHolder.mInstance;
    }
    
    public void setBatteryByCache(ImageView iv) {
        Battery battery = DeviceManager.getInstance().getBattery();
        if (battery == null) {
            return;
        }
        showBattery(iv, battery.getGrade());
    }
    
    public void setBattery(ImageView iv, int newGrade, float newVoltage, boolean isLowBattery) {
        DeviceManager deviceManager = DeviceManager.getInstance();
        Battery battery = deviceManager.getBattery();
        if (battery == null) {
            showBattery(iv, newGrade);
            deviceManager.setBattery(newGrade, newVoltage, isLowBattery);
            return;
        }
        
        // Example: cached 3.70 V at grade 3 and new 3.71 V at grade 2 give a difference of about
        // 0.01, which is within 0.02. So grade 3 stays on screen and the cache is not updated.
        if (Math.abs(newVoltage - battery.getVoltage()) <= 0.02) {
            showBattery(iv, battery.getGrade());
        } else {
            showBattery(iv, newGrade);
            deviceManager.setBattery(newGrade, newVoltage, isLowBattery);
        }
    }
    
    private void showBattery(ImageView iv, int grade) {
        if (null == iv) {
            return;
        }
        // Grades 1 to 4 each pick an icon; any other grade leaves the current background
        // unchanged.
        switch (grade) {
            case 1:
                iv.setBackgroundResource(R.drawable.empty);
                break;
            case 2:
                iv.setBackgroundResource(R.drawable.dianliang1);
                break;
            case 3:
                iv.setBackgroundResource(R.drawable.dianliang2);
                break;
            case 4:
                iv.setBackgroundResource(R.drawable.dianliang3);
                break;
        }
    }
}
