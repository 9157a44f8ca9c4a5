/*
 * Stores one record of car-model pricing, tax, pickup, booking and audit values, with a public
 * getter and setter for each field and no other logic. Each accessor reads or writes only its own
 * field, so members share no state and need no call order. An instance built by the implicit
 * no-argument constructor starts with null Strings, 0.0 in every Double amount and in
 * HourlyWeekday, and false in isBookedCar. Most values, including prices, flags, ids and
 * date-times, are raw Strings that the class never parses or checks. Fields have package access,
 * so code in com.app.urbandrive.models can also assign them directly without the setters.
 */
package com.app.urbandrive.models;

public class ModelTariff {


    /**
     * Weekend and weekday prices are held as text, separate from the numeric price field further
     * down; nothing here converts one to the other, so any numeric reading is done by the caller.
     */
    String PriceWeekend;
    String PriceWd;
    String LuggageCapacity;
    String TransmissionSystem;
    /**
     * IsVirtual, like the other Is-prefixed fields, is a String rather than a boolean; the class
     * compares it with nothing, so which spellings count as yes or no is decided by the code that
     * fills and reads it.
     */
    String IsVirtual;
    String CarModelName;
    String QueueBookingCode;
    /**
     * citys is the only lower-case String field here, and its accessors are getCitys and setCitys;
     * it is unrelated in code to CityId and CityIds, so setting one leaves the others unchanged.
     */
    String citys;
    String VirtualRequestId;
    String VirtualHub;

    String BookingPenalities;
    String BookingAccesories;
    /**
     * The explicit false matches Java's default for a primitive boolean; unlike the Is-prefixed
     * String flags, this flag can never be null.
     */
    boolean isBookedCar=false;

    String HubAvailableCars;
    String HomeDeliveryTaxItemId;
    String FlatRateTaxItemId;
    /**
     * These four tax flags sit beside the tax item ids, but no method combines them with vat,
     * serviceTax or the total amounts; any tax calculation they drive happens outside this class.
     */
    String IsStOnBaseFare;
    String IsVatOnBaseFare;
    String IsStOnDelivery;
    String IsVatOnDelivery;

    /**
     * Coordinates are stored as text, so no range is checked: any String, including one that is
     * not a number, is kept as given.
     */
    String PickUpLongitude;
    String PickUpLatitude;
    String PickUpLocation;
    String IsDoorStep;

    String BookingId;

    /**
     * The accessor pair isBookedCar and setBookedCar follows the bean convention for a boolean, so
     * introspection names this property bookedCar, not isBookedCar.
     */
    public boolean isBookedCar() {
        return isBookedCar;
    }

    public void setBookedCar(boolean bookedCar) {
        isBookedCar = bookedCar;
    }


    public String getTransmissionSystem() {
        return TransmissionSystem;
    }

    public void setTransmissionSystem(String transmissionSystem) {
        TransmissionSystem = transmissionSystem;
    }

    public String getPriceWeekend() {
        return PriceWeekend;
    }

    public void setPriceWeekend(String priceWeekend) {
        PriceWeekend = priceWeekend;
    }

    public String getPriceWd() {
        return PriceWd;
    }

    public void setPriceWd(String priceWd) {
        PriceWd = priceWd;
    }

    public String getLuggageCapacity() {
        return LuggageCapacity;
    }

    public void setLuggageCapacity(String luggageCapacity) {
        LuggageCapacity = luggageCapacity;
    }

    public String getIsVirtual() {
        return IsVirtual;
    }

    public void setIsVirtual(String isVirtual) {
        IsVirtual = isVirtual;
    }


    public String getCarModelName() {
        return CarModelName;
    }

    public void setCarModelName(String carModelName) {
        CarModelName = carModelName;
    }

    public String getCitys() {
        return citys;
    }

    public void setCitys(String citys) {
        this.citys = citys;
    }


    /**
     * Each amount is a boxed Double set to 0.0, so a fresh instance reports 0.0 rather than null;
     * the setters still accept null, and after setPrice(null) an assignment such as double d =
     * getPrice() throws NullPointerException on unboxing.
     */
    Double price = 0.0;
    Double vat = 0.0;
    Double serviceTax = 0.0;
    Double securityDepositAmount = 0.0;
    Double homeDeliveryAmount = 0.0;
    /**
     * The totals are stored, not derived: after setPrice(100.0) and setVat(5.0),
     * getTotalVatAmount() still returns 0.0 until setTotalVatAmount is called with a value.
     */
    Double TotalServiceTaxAmount = 0.0;
    Double TotalVatAmount = 0.0;
    Double CouponDiscountAmount = 0.0;


    /**
     * CouponDiscountAmount is a Double, while DiscountPercent and DiscountedAmount below are
     * Strings; no method links them, so changing one leaves the others as they were.
     */
    public Double getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }

    public void setCouponDiscountAmount(Double couponDiscountAmount) {
        CouponDiscountAmount = couponDiscountAmount;
    }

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


    public String getVirtualRequestId() {
        return VirtualRequestId;
    }

    public void setVirtualRequestId(String virtualRequestId) {
        VirtualRequestId = virtualRequestId;
    }

    public Double getPrice() {
        return price;
    }

    /**
     * The new value replaces the old one with no check, so a negative amount or NaN is stored and
     * returned unchanged.
     */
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


    /**
     * DiscountPercent is free text with no range check, so a value above 100 or below 0 is kept as
     * given.
     */
    String DiscountPercent;
    String DiscountedAmount;
    String CanMakePaymentTill;
    String BookingCode;
    String Url;
    String ImageUrl;
    String CarId;
    String Rate;
    String Type;
    String Hub;
    String HubId;
    String CarCapacity;
    String FuelType;
    /**
     * Start and end date-times are plain Strings with no format or ordering check, so an end
     * earlier than the start is accepted.
     */
    String StartDateTime;
    String EndDateTime;
    String PromoCode;
    String CustomerId;
    String isFromDealSearch;


    public String getDiscountPercent() {
        return DiscountPercent;
    }

    public void setDiscountPercent(String discountPercent) {
        DiscountPercent = discountPercent;
    }

    public String getDiscountedAmount() {
        return DiscountedAmount;
    }

    public void setDiscountedAmount(String discountedAmount) {
        DiscountedAmount = discountedAmount;
    }

    public String getCanMakePaymentTill() {
        return CanMakePaymentTill;
    }

    public void setCanMakePaymentTill(String canMakePaymentTill) {
        CanMakePaymentTill = canMakePaymentTill;
    }

    /**
     * BookingId is declared near the top of the class; in Java a field's position among the
     * members does not affect access from any method.
     */
    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public String getBookingCode() {
        return BookingCode;
    }

    public void setBookingCode(String bookingCode) {
        BookingCode = bookingCode;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getCarId() {
        return CarId;
    }

    public void setCarId(String carId) {
        CarId = carId;
    }

    public String getRate() {
        return Rate;
    }

    public void setRate(String rate) {
        Rate = rate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getHub() {
        return Hub;
    }

    public void setHub(String hub) {
        Hub = hub;
    }

    public String getHubId() {
        return HubId;
    }

    public void setHubId(String hubId) {
        HubId = hubId;
    }

    public String getCarCapacity() {
        return CarCapacity;
    }

    public void setCarCapacity(String carCapacity) {
        CarCapacity = carCapacity;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

    public String getStartDateTime() {
        return StartDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        StartDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public String getPromoCode() {
        return PromoCode;
    }

    public void setPromoCode(String promoCode) {
        PromoCode = promoCode;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getIsDoorStep() {
        return IsDoorStep;
    }

    public void setIsDoorStep(String isDoorStep) {
        IsDoorStep = isDoorStep;
    }

    public String getPickUpLocation() {
        return PickUpLocation;
    }

    public void setPickUpLocation(String pickUpLocation) {
        PickUpLocation = pickUpLocation;
    }

    public String getPickUpLongitude() {
        return PickUpLongitude;
    }

    public void setPickUpLongitude(String pickUpLongitude) {
        PickUpLongitude = pickUpLongitude;
    }

    public String getPickUpLatitude() {
        return PickUpLatitude;
    }

    public void setPickUpLatitude(String pickUpLatitude) {
        PickUpLatitude = pickUpLatitude;
    }

    public String getHubAvailableCars() {
        return HubAvailableCars;
    }

    public void setHubAvailableCars(String hubAvailableCars) {
        HubAvailableCars = hubAvailableCars;
    }

    public String getIsFromDealSearch() {
        return isFromDealSearch;
    }

    public void setIsFromDealSearch(String isFromDealSearch) {
        this.isFromDealSearch = isFromDealSearch;
    }

    public String getQueueBookingCode() {
        return QueueBookingCode;
    }

    public void setQueueBookingCode(String queueBookingCode) {
        QueueBookingCode = queueBookingCode;
    }

    public String getBookingPenalities() {
        return BookingPenalities;
    }

    public void setBookingPenalities(String bookingPenalities) {
        BookingPenalities = bookingPenalities;
    }

    public String getBookingAccesories() {
        return BookingAccesories;
    }

    public void setBookingAccesories(String bookingAccesories) {
        BookingAccesories = bookingAccesories;
    }

    public String getIsStOnBaseFare() {
        return IsStOnBaseFare;
    }

    public void setIsStOnBaseFare(String isStOnBaseFare) {
        IsStOnBaseFare = isStOnBaseFare;
    }

    public String getIsVatOnBaseFare() {
        return IsVatOnBaseFare;
    }

    public void setIsVatOnBaseFare(String isVatOnBaseFare) {
        IsVatOnBaseFare = isVatOnBaseFare;
    }

    public String getIsStOnDelivery() {
        return IsStOnDelivery;
    }

    public void setIsStOnDelivery(String isStOnDelivery) {
        IsStOnDelivery = isStOnDelivery;
    }

    public String getIsVatOnDelivery() {
        return IsVatOnDelivery;
    }

    public void setIsVatOnDelivery(String isVatOnDelivery) {
        IsVatOnDelivery = isVatOnDelivery;
    }

    /**
     * SeatingCapacity is declared below these accessors, which compiles because a field may be
     * used in a method before its declaration in the class body.
     */
    public String getSeatingCapacity() {
        return SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        SeatingCapacity = seatingCapacity;
    }

    public String getVirtualHub() {
        return VirtualHub;
    }

    public void setVirtualHub(String virtualHub) {
        VirtualHub = virtualHub;
    }

    String SeatingCapacity;

    public String getHomeDeliveryTaxItemId() {
        return HomeDeliveryTaxItemId;
    }

    public void setHomeDeliveryTaxItemId(String homeDeliveryTaxItemId) {
        HomeDeliveryTaxItemId = homeDeliveryTaxItemId;
    }

    public String getFlatRateTaxItemId() {
        return FlatRateTaxItemId;
    }

    public void setFlatRateTaxItemId(String flatRateTaxItemId) {
        FlatRateTaxItemId = flatRateTaxItemId;
    }

    /**
     * Id is a separate value from CarId, CarModelId and BookingId; no accessor copies or checks
     * one against another.
     */
    String Id;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCarModelId() {
        return CarModelId;
    }

    public void setCarModelId(String carModelId) {
        CarModelId = carModelId;
    }

    public String getCityId() {
        return CityId;
    }

    public void setCityId(String cityId) {
        CityId = cityId;
    }

    /**
     * Unlike its weekend counterpart, the weekday hourly rate is a primitive double: after
     * setHourlyWeekday(12.5) the getter returns 12.5, it cannot hold null, and getHourlyWeekend()
     * returns a String that callers must convert themselves.
     */
    public double getHourlyWeekday() {
        return HourlyWeekday;
    }

    public void setHourlyWeekday(double hourlyWeekday) {
        HourlyWeekday = hourlyWeekday;
    }

    public String getHourlyWeekend() {
        return HourlyWeekend;
    }

    public void setHourlyWeekend(String hourlyWeekend) {
        HourlyWeekend = hourlyWeekend;
    }

    /**
     * Each Is-fixed flag pairs by name with a fixed amount, but no getter consults the flag, so
     * getDailyFixed() returns its stored text whatever IsDailyFixed holds.
     */
    public String getIsDailyFixed() {
        return IsDailyFixed;
    }

    public void setIsDailyFixed(String isDailyFixed) {
        IsDailyFixed = isDailyFixed;
    }

    public String getDailyFixed() {
        return DailyFixed;
    }

    public void setDailyFixed(String dailyFixed) {
        DailyFixed = dailyFixed;
    }

    public String getWeeklyFixed() {
        return WeeklyFixed;
    }

    public void setWeeklyFixed(String weeklyFixed) {
        WeeklyFixed = weeklyFixed;
    }

    public String getIsWeeklyFixed() {
        return IsWeeklyFixed;
    }

    public void setIsWeeklyFixed(String isWeeklyFixed) {
        IsWeeklyFixed = isWeeklyFixed;
    }

    public String getIsMonthlyFixed() {
        return IsMonthlyFixed;
    }

    public void setIsMonthlyFixed(String isMonthlyFixed) {
        IsMonthlyFixed = isMonthlyFixed;
    }

    public String getMonthlyFixed() {
        return MonthlyFixed;
    }

    public void setMonthlyFixed(String monthlyFixed) {
        MonthlyFixed = monthlyFixed;
    }

    public String getPeakSeason() {
        return PeakSeason;
    }

    public void setPeakSeason(String peakSeason) {
        PeakSeason = peakSeason;
    }

    public String getIsEnable() {
        return IsEnable;
    }

    public void setIsEnable(String isEnable) {
        IsEnable = isEnable;
    }

    /**
     * RowNumber is text, so callers that sort or page by it must parse it first; as Strings, "10"
     * sorts before "9".
     */
    public String getRowNumber() {
        return RowNumber;
    }

    public void setRowNumber(String rowNumber) {
        RowNumber = rowNumber;
    }

    public String getRegistrationNo() {
        return RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String carModel) {
        CarModel = carModel;
    }

    public String getCityIds() {
        return CityIds;
    }

    public void setCityIds(String cityIds) {
        CityIds = cityIds;
    }

    /**
     * The audit fields CreatedOn, ModifiedOn, CreatedBy and ModifiedBy are filled only through
     * their setters or direct assignment; nothing stamps them automatically when other fields
     * change.
     */
    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getModifiedOn() {
        return ModifiedOn;
    }

    public void setModifiedOn(String modifiedOn) {
        ModifiedOn = modifiedOn;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getModifiedBy() {
        return ModifiedBy;
    }

    public void setModifiedBy(String modifiedBy) {
        ModifiedBy = modifiedBy;
    }

    /**
     * The remaining fields follow their accessors; CarModelId and CityId are independent of
     * CarModelName, CarModel and citys.
     */
    String CarModelId;
    String CityId;

    /**
     * As a primitive, HourlyWeekday starts at 0.0 with no explicit initializer, so an unset
     * weekday rate cannot be told apart from one set to 0.0.
     */
    double HourlyWeekday;
    String HourlyWeekend;
    String IsDailyFixed;
    String DailyFixed;
    String WeeklyFixed;
    String IsWeeklyFixed;
    String IsMonthlyFixed;
    String MonthlyFixed;
    String PeakSeason;
    String IsEnable;
    String RowNumber;
    String RegistrationNo;
    String CarModel;


    /**
     * CityIds is a single String with no splitting here, so any list it carries stays in whatever
     * textual form it was given.
     */
    String CityIds;
    String CreatedOn;
    String ModifiedOn;
    String CreatedBy;
    String ModifiedBy;

}
