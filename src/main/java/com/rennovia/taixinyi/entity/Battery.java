/*
 * Mutable, serializable holder for one battery reading: a grade, a voltage and a low-battery flag,
 * all set by the constructor and changeable one at a time through setters.
 */
package com.rennovia.taixinyi.entity;

import java.io.Serializable;

public class Battery implements Serializable {
    /**
     * BatteryManager maps only grades 1 to 4 to icons, so other values show no icon change.
     */
    private int     grade;
    private float   voltage;
    private boolean isLowBattery;
    
    public Battery(int grade, float voltage, boolean isLowBattery) {
        this.grade = grade;
        this.voltage = voltage;
        this.isLowBattery = isLowBattery;
    }
    
    public int getGrade() {
        return grade;
    }
    
    public void setGrade(int grade) {
        this.grade = grade;
    }
    
    public float getVoltage() {
        return voltage;
    }
    
    public void setVoltage(float voltage) {
        this.voltage = voltage;
    }
    
    public boolean isLowBattery() {
        return isLowBattery;
    }
    
    public void setLowBattery(boolean lowBattery) {
        isLowBattery = lowBattery;
    }
}
