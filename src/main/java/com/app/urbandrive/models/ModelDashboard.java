/*
 * Holds one car listing as a mutable Serializable bean: descriptive text fields, a list of rate
 * cards and a selected index. Getters return the stored references, and setters overwrite them
 * without checks.
 */
package com.app.urbandrive.models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class shape.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change then fail to deserialize with InvalidClassException.
 */
public class ModelDashboard implements Serializable {
    String car_model_id;
    String car_name;
    String automatic_manual;
    String engine;
    String seats;
    String location,imageUrl,luggage,hub_id,transmission_system;
    /**
     * Starts at 0. The setter accepts any int, so nothing here keeps the index within 0 to
     * rateCards.size() - 1 or resets it when the list is replaced.
     */
    int selectedPriceIndex=0;
    ArrayList<ModelRateCard> rateCards;
    /**
     * Starts as an empty string rather than null, unlike the other String fields, which stay null
     * until set.
     */
    String buttonText="";

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    /**
     * Returns the live list, so changes a caller makes to it also change this object's rate cards.
     * It is null until setRateCards runs.
     */
    public ArrayList<ModelRateCard> getRateCards() {
        return rateCards;
    }

    /**
     * Keeps the caller's list reference without copying it, so later edits the caller makes to
     * that list show through here.
     */
    public void setRateCards(ArrayList<ModelRateCard> rateCards) {
        this.rateCards = rateCards;
    }

    public String getCar_model_id() {
        return car_model_id;
    }

    public void setCar_model_id(String car_model_id) {
        this.car_model_id = car_model_id;
    }

    public String getHub_id() {
        return hub_id;
    }

    public void setHub_id(String hub_id) {
        this.hub_id = hub_id;
    }

    public String getTransmission_system() {
        return transmission_system;
    }

    public void setTransmission_system(String transmission_system) {
        this.transmission_system = transmission_system;
    }

    public String getCar_name() {
        return car_name;
    }

    public void setCar_name(String car_name) {
        this.car_name = car_name;
    }

    public int getSelectedPriceIndex() {
        return selectedPriceIndex;
    }

    public void setSelectedPriceIndex(int selectedPriceIndex) {
        this.selectedPriceIndex = selectedPriceIndex;
    }

    public String getLuggage() {
        return luggage;
    }

    public void setLuggage(String luggage) {
        this.luggage = luggage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }



    public String getAutomatic_manual() {
        return automatic_manual;
    }

    public void setAutomatic_manual(String automatic_manual) {
        this.automatic_manual = automatic_manual;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
