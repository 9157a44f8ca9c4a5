/*
 * Holds one pricing option as a mutable Serializable bean. Its amounts use three types: most are
 * Strings that callers must parse, helmetCharges is a primitive double that reads 0.0 until set,
 * and the two GST figures are boxed Doubles that read null until set. Getters and setters pass
 * values in and out with no validation or arithmetic.
 */
package com.app.urbandrive.models;

import java.io.Serializable;

public class ModelRateCard implements Serializable {

    String kms, ExtraKmCharges, PickUpAmount,
            HomeDeliveryAmount,pricekms, Vat;
    String priceGST,rate_id;
    double helmetCharges;
    /**
     * Unboxing either getter's result into a double before its setter has run throws
     * NullPointerException.
     */
    Double GstOnPickUp,GstOnDelivery;
    /**
     * Defaults to 0 when never set, which cannot be told apart from a real plan id of 0.
     */
    int plan_id;
    String SecurityDepositAmount;

    /**
     * IsVatOnDelivery defaults to false. The explicit false on isUnlimited is the same value a
     * boolean field gets anyway.
     */
    boolean IsVatOnDelivery,isUnlimited=false;

    public double getHelmetCharges() {
        return helmetCharges;
    }

    public void setHelmetCharges(double helmetCharges) {
        this.helmetCharges = helmetCharges;
    }

    /**
     * The accessors are named VatOnDelivery while the field is IsVatOnDelivery, so mapping by
     * accessor name and mapping by field name give different property names.
     */
    public boolean isVatOnDelivery() {
        return IsVatOnDelivery;
    }

    public void setVatOnDelivery(boolean vatOnDelivery) {
        IsVatOnDelivery = vatOnDelivery;
    }

    public boolean isUnlimited() {
        return isUnlimited;
    }

    /**
     * The parameter is named unlimited, so the bare assignment reaches the field isUnlimited
     * without needing a this. prefix.
     */
    public void setUnlimited(boolean unlimited) {
        isUnlimited = unlimited;
    }

    public String getVat() {
        return Vat;
    }

    public void setVat(String vat) {
        Vat = vat;
    }

    public String getRate_id() {
        return rate_id;
    }

    public void setRate_id(String rate_id) {
        this.rate_id = rate_id;
    }

    public int getPlan_id() {
        return plan_id;
    }

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public String getPricekms() {
        return pricekms;
    }

    public void setPricekms(String pricekms) {
        this.pricekms = pricekms;
    }

    public String getPriceGST() {
        return priceGST;
    }

    public void setPriceGST(String priceGST) {
        this.priceGST = priceGST;
    }

    public Double getGstOnPickUp() {
        return GstOnPickUp;
    }

    public void setGstOnPickUp(Double gstOnPickUp) {
        GstOnPickUp = gstOnPickUp;
    }

    public Double getGstOnDelivery() {
        return GstOnDelivery;
    }

    public void setGstOnDelivery(Double gstOnDelivery) {
        GstOnDelivery = gstOnDelivery;
    }

    public String getHomeDeliveryAmount() {
        return HomeDeliveryAmount;
    }

    public void setHomeDeliveryAmount(String homeDeliveryAmount) {
        HomeDeliveryAmount = homeDeliveryAmount;
    }

    public String getPickUpAmount() {
        return PickUpAmount;
    }

    public void setPickUpAmount(String pickUpAmount) {
        PickUpAmount = pickUpAmount;
    }

    public String getSecurityDepositAmount() {
        return SecurityDepositAmount;
    }

    public void setSecurityDepositAmount(String securityDepositAmount) {
        SecurityDepositAmount = securityDepositAmount;
    }

    public String getExtraKmCharges() {
        return ExtraKmCharges;
    }

    public void setExtraKmCharges(String extraKmCharges) {
        ExtraKmCharges = extraKmCharges;
    }

    public String getKms() {
        return kms;
    }

    public void setKms(String kms) {
        this.kms = kms;
    }
}
