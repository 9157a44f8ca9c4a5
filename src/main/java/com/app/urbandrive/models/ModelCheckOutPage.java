/*
 * Serializable data holder for a checkout page: the car model, booking start and end, hub,
 * address, coupon, money amounts and four tax-placement flags. It only stores values and computes
 * nothing. Amounts such as the totals are independent fields, so setting price to 1000.0 and vat
 * to 5.0 leaves getTotalVatAmount() at 0.0 until a caller sets it. Because it implements
 * Serializable, it can be written with Java serialization, for example into a Bundle.
 */
package com.app.urbandrive.models;

import java.io.Serializable;

public class ModelCheckOutPage implements Serializable {
	
	/**
	 * Every String field starts as "", so a getter returns "" rather than null unless a setter was
	 * given null.
	 */
	String 	CarModelId ="", Id = "", carModel ="", seatingCapacity ="", transmissionSystem ="", fuelType ="", 
			imageUrl ="", startDateTime ="", endDateTime ="", virtualHub ="", HubId="", address ="", couponCode ="";
	
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * These are boxed Doubles that start at 0.0. A setter accepts null, after which the getter
	 * returns null, and unboxing that value into a double throws a NullPointerException.
	 */
	Double 	price=0.0d, vat = 0.0d, serviceTax = 0.0d, 
			securityDepositAmount = 0.0d, homeDeliveryAmount = 0.0d, 
			totalPaidAmount = 0.0d, totalDiscountAmount = 0.0d,
			CouponDiscountAmount = 0.0d,
			
			TotalServiceTaxAmount = 0.0d, TotalVatAmount = 0.0d;  
	
	
	public String getCarModelId() {
		return CarModelId;
	}
	public void setCarModelId(String carModelId) {
		CarModelId = carModelId;
	}
	
	/**
	 * The coupon discount is stored apart from totalDiscountAmount; neither is derived from the
	 * other.
	 */
	public Double getCouponDiscountAmount() {
		return CouponDiscountAmount;
	}
	public void setCouponDiscountAmount(Double couponDiscountAmount) {
		CouponDiscountAmount = couponDiscountAmount;
	}
	
	/**
	 * IsDoorStep is held as a String, not a boolean, so callers compare its text.
	 */
	String IsDoorStep = "";
	boolean isStOnBaseFare = false, isVatOnBaseFare = false, isStOnDelivery = false, isVatOnDelivery = false;
	
	public Double getTotalServiceTaxAmount() {
		return TotalServiceTaxAmount;
	}
	public void setTotalServiceTaxAmount(Double totalServiceTaxAmount) {
		TotalServiceTaxAmount = totalServiceTaxAmount;
	}
	public Double getTotalVatAmount() {
		return TotalVatAmount;
	}
	public void setTotalVatAmount(Double totalVatAmount) {
		TotalVatAmount = totalVatAmount;
	}
	
	/**
	 * Each flag has two setters, this one and the matching setIs... method further down; both
	 * write the same field, so either can be used.
	 */
	public void setStOnBaseFare(boolean stOnBaseFare) {
		isStOnBaseFare = stOnBaseFare;
	}
	public void setVatOnBaseFare(boolean vatOnBaseFare) {
		isVatOnBaseFare = vatOnBaseFare;
	}
	
	public void setStOnDelivery(boolean stOnDelivery) {
		isStOnDelivery = stOnDelivery;
	}
	public void setVatOnDelivery(boolean vatOnDelivery) {
		isVatOnDelivery = vatOnDelivery;
	}
	public String getIsDoorStep() {
		return IsDoorStep;
	}
	public void setIsDoorStep(String isDoorStep) {
		IsDoorStep = isDoorStep;
	}
	public String getHubId() {
		return HubId;
	}
	public void setHubId(String hubId) {
		HubId = hubId;
	}
	public Double getPrice() {
		return price;
	}
	public void setPrice(Double price) {
		this.price = price;
	}
	public Double getVat() {
		return vat;
	}
	public void setVat(Double vat) {
		this.vat = vat;
	}
	public Double getServiceTax() {
		return serviceTax;
	}
	public void setServiceTax(Double serviceTax) {
		this.serviceTax = serviceTax;
	}
	public Double getSecurityDepositAmount() {
		return securityDepositAmount;
	}
	public void setSecurityDepositAmount(Double securityDepositAmount) {
		this.securityDepositAmount = securityDepositAmount;
	}
	public Double getHomeDeliveryAmount() {
		return homeDeliveryAmount;
	}
	public void setHomeDeliveryAmount(Double homeDeliveryAmount) {
		this.homeDeliveryAmount = homeDeliveryAmount;
	}
	public Double getTotalPaidAmount() {
		return totalPaidAmount;
	}
	/**
	 * The class does not check this total against price, taxes, deposit or discounts; it holds
	 * whatever the caller stores.
	 */
	public void setTotalPaidAmount(Double totalPaidAmount) {
		this.totalPaidAmount = totalPaidAmount;
	}
	public Double getTotalDiscountAmount() {
		return totalDiscountAmount;
	}
	public void setTotalDiscountAmount(Double totalDiscountAmount) {
		this.totalDiscountAmount = totalDiscountAmount;
	}
	public boolean isStOnBaseFare() {
		return isStOnBaseFare;
	}
	public void setIsStOnBaseFare(boolean isStOnBaseFare) {
		this.isStOnBaseFare = isStOnBaseFare;
	}
	public boolean isVatOnBaseFare() {
		return isVatOnBaseFare;
	}
	public void setIsVatOnBaseFare(boolean isVatOnBaseFare) {
		this.isVatOnBaseFare = isVatOnBaseFare;
	}
	public boolean isStOnDelivery() {
		return isStOnDelivery;
	}
	public void setIsStOnDelivery(boolean isStOnDelivery) {
		this.isStOnDelivery = isStOnDelivery;
	}
	public boolean isVatOnDelivery() {
		return isVatOnDelivery;
	}
	public void setIsVatOnDelivery(boolean isVatOnDelivery) {
		this.isVatOnDelivery = isVatOnDelivery;
	}
	public String getCarModel() {
		return carModel;
	}
	public void setCarModel(String carModel) {
		this.carModel = carModel;
	}
	public String getSeatingCapacity() {
		return seatingCapacity;
	}
	public void setSeatingCapacity(String seatingCapacity) {
		this.seatingCapacity = seatingCapacity;
	}
	public String getTransmissionSystem() {
		return transmissionSystem;
	}
	public void setTransmissionSystem(String transmissionSystem) {
		this.transmissionSystem = transmissionSystem;
	}
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public String getStartDateTime() {
		return startDateTime;
	}
	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}
	public String getEndDateTime() {
		return endDateTime;
	}
	public void setEndDateTime(String endDateTime) {
		this.endDateTime = endDateTime;
	}
	public String getVirtualHub() {
		return virtualHub;
	}
	public void setVirtualHub(String virtualHub) {
		this.virtualHub = virtualHub;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getCouponCode() {
		return couponCode;
	}
	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

}
