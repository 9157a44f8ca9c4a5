/*
 * A getter/setter holder for one city record. AdapterCityList displays getCityname; every field is
 * a string except the hide-time flag.
 */
package com.app.urbandrive.models;

/**
 * A city from the city master: id, name, whether bookings hide the time, and the whole hours of
 * the day it operates.
 */
public class ModelDetail {
    String cityId;
    String cityname;
    /**
     * Kept exactly as the string given; nothing here parses or range-checks the hour.
     */
    String operationStartTime;
    String operationEndTime;
    /**
     * False until set.
     */
    boolean hideTimeOnBooking;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getOperationStartTime() {
        return operationStartTime;
    }

    public void setOperationStartTime(String operationStartTime) {
        this.operationStartTime = operationStartTime;
    }

    public String getOperationEndTime() {
        return operationEndTime;
    }

    public void setOperationEndTime(String operationEndTime) {
        this.operationEndTime = operationEndTime;
    }

    public boolean isHideTimeOnBooking() {
        return hideTimeOnBooking;
    }

    public void setHideTimeOnBooking(boolean hideTimeOnBooking) {
        this.hideTimeOnBooking = hideTimeOnBooking;
    }
}
