/*
 * Holds one search or booking record as a plain mutable bean. It is a flat set of fields, each
 * read and written through a matching get/set pair with no validation, conversion or derived
 * values. Money amounts are Double wrappers seeded with 0.0, one hourly rate is a primitive
 * double, and the booked flag is a primitive boolean. Everything else, including yes/no flags,
 * ids, coordinates and date-times, is a String that starts out null. No method reads any field but
 * its own, so calls may come in any order and setting one field never changes another. Fields have
 * package access, so code in this package can also bypass the accessors.
 */
package com.app.urbandrive.models;

/**
 * Has only the implicit no-argument constructor and does not override equals, hashCode or
 * toString, so two instances holding identical values are unequal under equals and print in the
 * default class-name-and-hash form. Nothing is synchronized, so an instance shared across threads
 * needs outside locking.
 */
public class ModelSearch {

    /**
     * The eight Double amounts start at 0.0 rather than null, so a fresh instance reports zero
     * until a setter runs; for example, new ModelSearch().getVat() returns 0.0 while new
     * ModelSearch().getCarId() returns null.
     */
    Double price = 0.0;
    Double vat = 0.0;
    Double serviceTax = 0.0;
    Double securityDepositAmount = 0.0;
    Double homeDeliveryAmount = 0.0;
    /**
     * The two totals are stored, not computed: nothing here multiplies price by vat or serviceTax,
     * so they stay 0.0 unless set explicitly, whatever the rates hold.
     */
    Double TotalServiceTaxAmount = 0.0;
    Double TotalVatAmount = 0.0;
    Double CouponDiscountAmount = 0.0;
    /**
     * Primitive, so it is false on a fresh instance and can never be null.
     */
    boolean isBookedCar = false;
    /**
     * From here on each String field starts null and is stored exactly as given. The Is* flags are
     * text rather than booleans, so the values that mean true or false are decided by whatever
     * code fills them.
     */
    String BookingAccesories;
    String BookingCode;
    String BookingId;
    String BookingPenalities;
    String CanMakePaymentTill;
    String CarCapacity;
    String CarId;
    String CarModel;
    String CarModelId;
    String CarModelName;
    String CityId;
    String CityIds;
    String CreatedBy;
    String CreatedOn;
    String CustomerId;
    String DailyFixed;
    /**
     * DiscountPercent and DiscountedAmount are text while CouponDiscountAmount is a Double; no
     * method here converts between them or applies any of them to price.
     */
    String DiscountPercent;
    String DiscountedAmount;
    String EndDateTime;
    String FlatRateTaxItemId;
    String FuelType;
    String HomeDeliveryTaxItemId;
    /**
     * Unlike HourlyWeekend, this rate is a primitive double: it defaults to 0.0 and cannot hold
     * null, so an unset rate reads the same as a rate of zero.
     */
    double HourlyWeekday;
    String HourlyWeekend;
    String Hub;
    String HubAvailableCars;
    String HubId;
    String Id;
    String ImageUrl;
    String IsDailyFixed;
    String IsDoorStep;
    String IsEnable;
    String IsMonthlyFixed;
    String IsStOnBaseFare;
    String IsStOnDelivery;
    String IsVatOnBaseFare;
    String IsVatOnDelivery;
    String IsVirtual;
    String IsWeeklyFixed;
    String ModifiedBy;
    String ModifiedOn;
    String MonthlyFixed;
    String PeakSeason;
    String PickUpLatitude;
    String PickUpLocation;
    String PickUpLongitude;
    String PromoCode;
    String QueueBookingCode;
    String Rate;
    String RegistrationNo;
    String RowNumber;
    String SeatingCapacity;
    String StartDateTime;
    String TransmissionSystem;
    String Type;
    String Url;
    String VirtualHub;
    String VirtualRequestId;
    String WeeklyFixed;
    /**
     * citys, CityId and CityIds are three independent fields; setting one leaves the other two
     * untouched.
     */
    String citys;
    /**
     * Lowercase like citys; its accessors are getIsFromDealSearch and setIsFromDealSearch.
     */
    String isFromDealSearch;

    public Double getCouponDiscountAmount() {
        return this.CouponDiscountAmount;
    }

    /**
     * Accepts null, which replaces the 0.0 default; a caller that later unboxes the result, for
     * instance in arithmetic, then gets a NullPointerException.
     */
    public void setCouponDiscountAmount(Double couponDiscountAmount) {
        this.CouponDiscountAmount = couponDiscountAmount;
    }

    /**
     * Follows the boolean bean pattern, so JavaBeans introspection sees a property named
     * bookedCar, read by isBookedCar and written by setBookedCar.
     */
    public boolean isBookedCar() {
        return this.isBookedCar;
    }

    public void setBookedCar(boolean bookedCar) {
        this.isBookedCar = bookedCar;
    }

    /**
     * Returns the stored total as is; it is not recomputed from price, vat or serviceTax on read.
     */
    public Double getTotalServiceTaxAmount() {
        return this.TotalServiceTaxAmount;
    }

    public void setTotalServiceTaxAmount(Double totalServiceTaxAmount) {
        this.TotalServiceTaxAmount = totalServiceTaxAmount;
    }

    public Double getTotalVatAmount() {
        return this.TotalVatAmount;
    }

    public void setTotalVatAmount(Double totalVatAmount) {
        this.TotalVatAmount = totalVatAmount;
    }

    public String getVirtualRequestId() {
        return this.VirtualRequestId;
    }

    public void setVirtualRequestId(String virtualRequestId) {
        this.VirtualRequestId = virtualRequestId;
    }

    /**
     * Returns the raw text of the flag; no parsing to boolean happens here, so callers do their
     * own comparison.
     */
    public String getIsVirtual() {
        return this.IsVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        this.IsVirtual = isVirtual;
    }

    public String getCarModelName() {
        return this.CarModelName;
    }

    public void setCarModelName(String carModelName) {
        this.CarModelName = carModelName;
    }

    public String getCitys() {
        return this.citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }

    /**
     * price is independent of Rate, HourlyWeekday, DailyFixed and the other rate fields; nothing
     * here derives one from another.
     */
    public Double getPrice() {
        return this.price;
    }

    /**
     * As with the other Double setters, null is stored as given and the 0.0 default is lost.
     */
    public void setPrice(Double price) {
        this.price = price;
    }

    public Double getVat() {
        return this.vat;
    }

    public void setVat(Double vat) {
        this.vat = vat;
    }

    public Double getServiceTax() {
        return this.serviceTax;
    }

    public void setServiceTax(Double serviceTax) {
        this.serviceTax = serviceTax;
    }

    public Double getSecurityDepositAmount() {
        return this.securityDepositAmount;
    }

    public void setSecurityDepositAmount(Double securityDepositAmount) {
        this.securityDepositAmount = securityDepositAmount;
    }

    public Double getHomeDeliveryAmount() {
        return this.homeDeliveryAmount;
    }

    public void setHomeDeliveryAmount(Double homeDeliveryAmount) {
        this.homeDeliveryAmount = homeDeliveryAmount;
    }

    /**
     * Returns the text as set, so a value such as "10" stays a String; turning it into a number is
     * left to callers.
     */
    public String getDiscountPercent() {
        return this.DiscountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        this.DiscountPercent = discountPercent;
    }

    public String getDiscountedAmount() {
        return this.DiscountedAmount;
    }

    public void setDiscountedAmount(String discountedAmount) {
        this.DiscountedAmount = discountedAmount;
    }

    public String getCanMakePaymentTill() {
        return this.CanMakePaymentTill;
    }

    public void setCanMakePaymentTill(String canMakePaymentTill) {
        this.CanMakePaymentTill = canMakePaymentTill;
    }

    public String getBookingId() {
        return this.BookingId;
    }

    public void setBookingId(String bookingId) {
        this.BookingId = bookingId;
    }

    public String getBookingCode() {
        return this.BookingCode;
    }

    public void setBookingCode(String bookingCode) {
        this.BookingCode = bookingCode;
    }

    public String getUrl() {
        return this.Url;
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    public String getImageUrl() {
        return this.ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.ImageUrl = imageUrl;
    }

    public String getCarId() {
        return this.CarId;
    }

    public void setCarId(String carId) {
        this.CarId = carId;
    }

    public String getRate() {
        return this.Rate;
    }

    public void setRate(String rate) {
        this.Rate = rate;
    }

    public String getType() {
        return this.Type;
    }

    public void setType(String type) {
        this.Type = type;
    }

    public String getHub() {
        return this.Hub;
    }

    public void setHub(String hub) {
        this.Hub = hub;
    }

    public String getHubId() {
        return this.HubId;
    }

    public void setHubId(String hubId) {
        this.HubId = hubId;
    }

    public String getCarCapacity() {
        return this.CarCapacity;
    }

    public void setCarCapacity(String carCapacity) {
        this.CarCapacity = carCapacity;
    }

    public String getFuelType() {
        return this.FuelType;
    }

    public void setFuelType(String fuelType) {
        this.FuelType = fuelType;
    }

    public String getTransmissionSystem() {
        return this.TransmissionSystem;
    }

    public void setTransmissionSystem(String transmissionSystem) {
        this.TransmissionSystem = transmissionSystem;
    }

    /**
     * Start and end are opaque text with no parsing or ordering check, so any pair of strings is
     * stored as given.
     */
    public String getStartDateTime() {
        return this.StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.StartDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return this.EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.EndDateTime = endDateTime;
    }

    public String getPromoCode() {
        return this.PromoCode;
    }

    public void setPromoCode(String promoCode) {
        this.PromoCode = promoCode;
    }

    public String getCustomerId() {
        return this.CustomerId;
    }

    public void setCustomerId(String customerId) {
        this.CustomerId = customerId;
    }

    public String getIsDoorStep() {
        return this.IsDoorStep;
    }

    public void setIsDoorStep(String isDoorStep) {
        this.IsDoorStep = isDoorStep;
    }

    public String getPickUpLocation() {
        return this.PickUpLocation;
    }

    public void setPickUpLocation(String pickUpLocation) {
        this.PickUpLocation = pickUpLocation;
    }

    /**
     * Coordinates are kept as text, with no numeric conversion or range check of latitude or
     * longitude here.
     */
    public String getPickUpLongitude() {
        return this.PickUpLongitude;
    }

    public void setPickUpLongitude(String pickUpLongitude) {
        this.PickUpLongitude = pickUpLongitude;
    }

    public String getPickUpLatitude() {
        return this.PickUpLatitude;
    }

    public void setPickUpLatitude(String pickUpLatitude) {
        this.PickUpLatitude = pickUpLatitude;
    }

    public String getHubAvailableCars() {
        return this.HubAvailableCars;
    }

    public void setHubAvailableCars(String hubAvailableCars) {
        this.HubAvailableCars = hubAvailableCars;
    }

    public String getIsFromDealSearch() {
        return this.isFromDealSearch;
    }

    public void setIsFromDealSearch(String isFromDealSearch) {
        this.isFromDealSearch = isFromDealSearch;
    }

    /**
     * QueueBookingCode is separate from BookingCode and BookingId; setting any one of the three
     * leaves the others as they were.
     */
    public String getQueueBookingCode() {
        return this.QueueBookingCode;
    }

    public void setQueueBookingCode(String queueBookingCode) {
        this.QueueBookingCode = queueBookingCode;
    }

    public String getBookingPenalities() {
        return this.BookingPenalities;
    }

    public void setBookingPenalities(String bookingPenalities) {
        this.BookingPenalities = bookingPenalities;
    }

    public String getBookingAccesories() {
        return this.BookingAccesories;
    }

    public void setBookingAccesories(String bookingAccesories) {
        this.BookingAccesories = bookingAccesories;
    }

    /**
     * The four tax flags have no link to vat, serviceTax or the total amounts in this class;
     * storing a flag changes no amount.
     */
    public String getIsStOnBaseFare() {
        return this.IsStOnBaseFare;
    }

    public void setIsStOnBaseFare(String isStOnBaseFare) {
        this.IsStOnBaseFare = isStOnBaseFare;
    }

    public String getIsVatOnBaseFare() {
        return this.IsVatOnBaseFare;
    }

    public void setIsVatOnBaseFare(String isVatOnBaseFare) {
        this.IsVatOnBaseFare = isVatOnBaseFare;
    }

    public String getIsStOnDelivery() {
        return this.IsStOnDelivery;
    }

    public void setIsStOnDelivery(String isStOnDelivery) {
        this.IsStOnDelivery = isStOnDelivery;
    }

    public String getIsVatOnDelivery() {
        return this.IsVatOnDelivery;
    }

    public void setIsVatOnDelivery(String isVatOnDelivery) {
        this.IsVatOnDelivery = isVatOnDelivery;
    }

    public String getSeatingCapacity() {
        return this.SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        this.SeatingCapacity = seatingCapacity;
    }

    public String getVirtualHub() {
        return this.VirtualHub;
    }

    public void setVirtualHub(String virtualHub) {
        this.VirtualHub = virtualHub;
    }

    public String getHomeDeliveryTaxItemId() {
        return this.HomeDeliveryTaxItemId;
    }

    public void setHomeDeliveryTaxItemId(String homeDeliveryTaxItemId) {
        this.HomeDeliveryTaxItemId = homeDeliveryTaxItemId;
    }

    public String getFlatRateTaxItemId() {
        return this.FlatRateTaxItemId;
    }

    public void setFlatRateTaxItemId(String flatRateTaxItemId) {
        this.FlatRateTaxItemId = flatRateTaxItemId;
    }

    public String getId() {
        return this.Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getCarModelId() {
        return this.CarModelId;
    }

    public void setCarModelId(String carModelId) {
        this.CarModelId = carModelId;
    }

    public String getCityId() {
        return this.CityId;
    }

    public void setCityId(String cityId) {
        this.CityId = cityId;
    }

    /**
     * Returns a primitive, so unlike the Double getters it can never yield null; a fresh instance
     * returns 0.0.
     */
    public double getHourlyWeekday() {
        return this.HourlyWeekday;
    }

    /**
     * Takes a primitive double, so passing a Double that is null throws NullPointerException at
     * the call site during unboxing, before this method runs.
     */
    public void setHourlyWeekday(double hourlyWeekday) {
        this.HourlyWeekday = hourlyWeekday;
    }

    public String getHourlyWeekend() {
        return this.HourlyWeekend;
    }

    public void setHourlyWeekend(String hourlyWeekend) {
        this.HourlyWeekend = hourlyWeekend;
    }

    /**
     * Each fixed-rate amount and its Is* flag live in separate fields; setting DailyFixed does not
     * touch IsDailyFixed, so callers keep each pair in step themselves.
     */
    public String getIsDailyFixed() {
        return this.IsDailyFixed;
    }

    public void setIsDailyFixed(String isDailyFixed) {
        this.IsDailyFixed = isDailyFixed;
    }

    public String getDailyFixed() {
        return this.DailyFixed;
    }

    public void setDailyFixed(String dailyFixed) {
        this.DailyFixed = dailyFixed;
    }

    public String getWeeklyFixed() {
        return this.WeeklyFixed;
    }

    public void setWeeklyFixed(String weeklyFixed) {
        this.WeeklyFixed = weeklyFixed;
    }

    public String getIsWeeklyFixed() {
        return this.IsWeeklyFixed;
    }

    public void setIsWeeklyFixed(String isWeeklyFixed) {
        this.IsWeeklyFixed = isWeeklyFixed;
    }

    public String getIsMonthlyFixed() {
        return this.IsMonthlyFixed;
    }

    public void setIsMonthlyFixed(String isMonthlyFixed) {
        this.IsMonthlyFixed = isMonthlyFixed;
    }

    public String getMonthlyFixed() {
        return this.MonthlyFixed;
    }

    public void setMonthlyFixed(String monthlyFixed) {
        this.MonthlyFixed = monthlyFixed;
    }

    public String getPeakSeason() {
        return this.PeakSeason;
    }

    public void setPeakSeason(String peakSeason) {
        this.PeakSeason = peakSeason;
    }

    public String getIsEnable() {
        return this.IsEnable;
    }

    public void setIsEnable(String isEnable) {
        this.IsEnable = isEnable;
    }

    /**
     * Held as text, so a String comparison of two row numbers orders "10" before "9".
     */
    public String getRowNumber() {
        return this.RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        this.RowNumber = rowNumber;
    }

    public String getRegistrationNo() {
        return this.RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        this.RegistrationNo = registrationNo;
    }

    /**
     * CarModel, CarModelId and CarModelName are separate fields; each setter changes only its own.
     */
    public String getCarModel() {
        return this.CarModel;
    }

    public void setCarModel(String carModel) {
        this.CarModel = carModel;
    }

    public String getCityIds() {
        return this.CityIds;
    }

    public void setCityIds(String cityIds) {
        this.CityIds = cityIds;
    }

    /**
     * Audit fields are plain text stored as given; no timestamp or user is filled in automatically
     * when other setters run.
     */
    public String getCreatedOn() {
        return this.CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public String getModifiedOn() {
        return this.ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        this.ModifiedOn = modifiedOn;
    }

    public String getCreatedBy() {
        return this.CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        this.CreatedBy = createdBy;
    }

    public String getModifiedBy() {
        return this.ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.ModifiedBy = modifiedBy;
    }
}
