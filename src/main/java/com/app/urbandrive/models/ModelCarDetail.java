/*
 * Holds one booking record as a mutable bean, covering booking, car, customer, location, payment
 * and tax values. Each getter here returns exactly one field and each setter assigns exactly one,
 * with no checks, conversion or cross-field logic, so any field can be set on its own in any
 * order. Most values are text, money and coordinates are boxed Double fields mostly starting at
 * 0.0, and one int starts at 1. Several fields differ only by letter case or wording; they are
 * separate storage, and writing one never changes another.
 */
package com.app.urbandrive.models;

import java.io.Serializable;

/**
 * Implementing Serializable lets Java object serialization write the whole record. Every instance
 * field is a String, a Double or an int, and none is transient, so all of them are carried along.
 */
public class ModelCarDetail implements Serializable {
    /**
     * These fields have no access modifier, so classes in com.app.urbandrive.models can read and
     * write them directly without the accessors. Because the setters add no logic, the direct path
     * and the setter path give the same result.
     */
    String CustomerName;
    String CarCategory;
    String Status;
    String Test;
    String Id;
    String Product;
    String ImageUrl;
    String CityName;
    /**
     * Date is a plain String, not a java.util.Date. Callers must parse it themselves, and nothing
     * here enforces a format or rejects null.
     */
    String Date;
    String HubId;
    String PickUpLocation;
    String ActualPickUpLocation;
    String DropOffLocation;
    /**
     * Start and end moments are stored as text. Comparing them as strings orders them by
     * characters, not by time, unless every value shares one fixed-width layout.
     */
    String StartDateTime;
    String EndDateTime;
    String BankName;
    /**
     * Amount is text, while TotalAmountPaid and the other money fields are Double. Turning it into
     * a number is left to the caller, and Double.parseDouble throws on a null or non-numeric
     * value.
     */
    String Amount;
    String Currency;
    /**
     * Accessor names copy this field's spelling exactly, so callers must use getBankTrasactionId
     * and setBankTrasactionId as written.
     */
    String BankTrasactionId;
    String CouponCode;
    /**
     * CouponDiscountAmount is a String, while TailorMadeDiscountAmount and DiscountedAmount are
     * Double. The two kinds of discount therefore need different handling before any arithmetic.
     */
    String CouponDiscountAmount;
    String BookingSource;
    String BookingCity;
    String CarModelId;
    String AllotedCarId;
    String CarOutTime;
    String PaymentStatus;
    String PaymentIds;
    String RegistrationNo;
    /**
     * These approval and verification flags are Strings, not booleans, so a check must compare
     * exact text and also allow for null when the value was never set.
     */
    String IsLicenceApproved;
    String IsDocsVerified;
    String DriverNo;
    /**
     * ChangeType and CarChangeType are separate fields with separate accessors. Setting one leaves
     * the other unchanged.
     */
    String ChangeType;
    String ChangeCarNo;
    String ProductType;
    String PaymentId;
    /**
     * City, CityName, the lowercase cityname, BookingCity, BookedCity and cityId are six
     * independent fields. Filling one does not populate the others.
     */
    String City;

    /**
     * SourceBooking and BookingSource are distinct fields, each with its own getter and setter.
     */
    String SourceBooking;
    String AgentName;
    /**
     * Penalties, accessories and updates are each held as one opaque string. This class never
     * parses or validates their content.
     */
    String BookingPenalities;
    String BookingAccesories;
    String BookingUpdate;
    String Hub;
    String RateCardId;
    String FuelOut;
    String OpenCheckList;
    String OutTime;
    String OpenRemarks;
    String EndDate;
    String EndTime;
    String Remarks;
    String Accessories;
    String AccessoriesOpted;
    /**
     * OpenKms is text, so any distance arithmetic needs parsing by the caller first.
     */
    String OpenKms;
    String PenaltyId;
    String SeatingCapacity;
    String TransmissionSystem;
    String CustomerType;
    String BookingDrivenType;
    String FuelType;
    String ModifiedOn;
    String ModifiedBy;
    /**
     * This capitalised BookingId has no accessor in this class. getBookingId reads the lowercase
     * bookingId field declared further down, so a value placed here directly is invisible through
     * the getters.
     */
    String BookingId;
    String CreatedOn;
    String CreatedBy;
    String FuelTypeName;
    String BookedCity;
    String BookingCode;
    /**
     * Status, BookingStatus and StatusBooking are three separate fields, and a record may hold
     * different values in each.
     */
    String BookingStatus;
    String IsIdpVerified;
    String CouponCodeDesc;
    String Verified;

    /**
     * The accessors keep this field's spelling, so callers must use getPrePoneExtesionDate and
     * setPrePoneExtesionDate exactly.
     */
    String PrePoneExtesionDate;
    String PreponeExtenType;
    String BookingExtenstionType;
    String UniqueNumber;
    String UserQuery;
    String CancelRemarks;
    String ConfirmedCarId;
    String PaymentLinkId;
    /**
     * CustName and CustomerName are independent fields. Setting one does not fill the other.
     */
    String CustName;
    String DtStart;
    String ResponseCode;
    String ResponseMsg;
    String TransactionCode;
    String PaymentGateWay;
    String TransactionDate;
    String PaymentType;
    String GatewayName;
    String PaymentMode;
    String Phone;
    String EMail;
    String CarChangeType;
    String CarModel;
    String Driver;
    String DriverId;
    String TransactionIds;
    String ActualStartTime;
    String ActualEndTime;
    /**
     * The coordinates start at 0.0, not null. An unset pickup point therefore reads as latitude
     * 0.0 and longitude 0.0, a real position, and callers cannot tell "never set" from zero by
     * value alone. A setter can still store null over the default.
     */
    Double PickUpLatitude=0.0;
    Double PickUpLongitude=0.0;

    Double ActualPickUpLongitude=0.0;
    Double ActualPickUpLatitude=0.0;
    Double DropLatitude=0.0;
    /**
     * EstimatedBookingFee and ActualBookingFee are stored apart and never derived from each other
     * here.
     */
    Double EstimatedBookingFee=0.0;
    Double SecurityAmount=0.0;
    Double DoorStepServiceCharges=0.0;
    Double TotalAmountPaid=0.0;
    Double ActualBookingFee=0.0;

    String IsFromAdmin;
    String StatusBooking;
    String image_url;
    String imageId;
    /**
     * TailorMadeDiscountAmount is a number defaulting to 0.0, while TailorMadeDiscount below is
     * text; nothing links the two.
     */
    Double TailorMadeDiscountAmount=0.0;
    Double DiscountedAmount=0.0;
    String TailorMadeDiscount;
    Double BookingServiceTax=0.0;
    String CustomerId;
    Double DropLongitude=0.0;
    /**
     * Unlike the neighbouring Double fields, DropOffAmount has no initializer, so it is null until
     * set. Unboxing it, as in double d = getDropOffAmount(), throws a NullPointerException on a
     * fresh object.
     */
    Double DropOffAmount;
    /**
     * Each VAT and service-tax amount is kept as its own value. No total is computed from them
     * anywhere in this class.
     */
    Double BookingVat=0.0;
    String FlatRateTaxItemId;
    String HomeDeliveryTaxItemId;
    Double Tariff=0.0;
    Double VatOnTariff=0.0;
    Double STOnTariff=0.0;

    Double VatOnDelivery=0.0;

    Double STOnDelivery=0.0;
    Double PendingFee=0.0;
    String IsDoorStep;
    String BookingDate;
    Double RefundAmount=0.0;
    /**
     * The booking logs are a single String, with no structure enforced here.
     */
    String BookingsLogs;
    String DownloadInvoicePath;
    Double DropOffVat=0.0;
    /**
     * VehicleType is the only primitive numeric field. It cannot be null, and it starts at 1
     * rather than Java's default of 0.
     */
    int VehicleType=1;

    /**
     * May return null if setDropOffAmount was never called, because the field has no default
     * value.
     */
    public Double getDropOffAmount() {
        return DropOffAmount;
    }

    public void setDropOffAmount(Double dropOffAmount) {
        DropOffAmount = dropOffAmount;
    }

    public String getDownloadInvoicePath() {
        return DownloadInvoicePath;
    }

    public void setDownloadInvoicePath(String downloadInvoicePath) {
        DownloadInvoicePath = downloadInvoicePath;
    }

    public Double getDropOffVat() {
        return DropOffVat;
    }

    public void setDropOffVat(Double dropOffVat) {
        DropOffVat = dropOffVat;
    }

    /**
     * Returns the primitive value, so it is never null; it returns 1 if setVehicleType was never
     * called.
     */
    public int getVehicleType() {
        return VehicleType;
    }

    /**
     * Any int is accepted, with no range check.
     */
    public void setVehicleType(int vehicleType) {
        VehicleType = vehicleType;
    }

    public Double getPickUpLatitude() {
        return PickUpLatitude;
    }

    /**
     * Stores the value as given, including null, NaN or a number outside the valid latitude range;
     * nothing clamps or validates it.
     */
    public void setPickUpLatitude(Double pickUpLatitude) {
        PickUpLatitude = pickUpLatitude;
    }

    public Double getPickUpLongitude() {
        return PickUpLongitude;
    }

    public void setPickUpLongitude(Double pickUpLongitude) {
        PickUpLongitude = pickUpLongitude;
    }

    public Double getActualPickUpLongitude() {
        return ActualPickUpLongitude;
    }

    public void setActualPickUpLongitude(Double actualPickUpLongitude) {
        ActualPickUpLongitude = actualPickUpLongitude;
    }

    public Double getActualPickUpLatitude() {
        return ActualPickUpLatitude;
    }

    public void setActualPickUpLatitude(Double actualPickUpLatitude) {
        ActualPickUpLatitude = actualPickUpLatitude;
    }

    public Double getDropLatitude() {
        return DropLatitude;
    }

    public void setDropLatitude(Double dropLatitude) {
        DropLatitude = dropLatitude;
    }

    public Double getEstimatedBookingFee() {
        return EstimatedBookingFee;
    }

    public void setEstimatedBookingFee(Double estimatedBookingFee) {
        EstimatedBookingFee = estimatedBookingFee;
    }

    public Double getSecurityAmount() {
        return SecurityAmount;
    }

    public void setSecurityAmount(Double securityAmount) {
        SecurityAmount = securityAmount;
    }

    public Double getDoorStepServiceCharges() {
        return DoorStepServiceCharges;
    }

    public void setDoorStepServiceCharges(Double doorStepServiceCharges) {
        DoorStepServiceCharges = doorStepServiceCharges;
    }

    public Double getTotalAmountPaid() {
        return TotalAmountPaid;
    }

    public void setTotalAmountPaid(Double totalAmountPaid) {
        TotalAmountPaid = totalAmountPaid;
    }

    public Double getActualBookingFee() {
        return ActualBookingFee;
    }

    public void setActualBookingFee(Double actualBookingFee) {
        ActualBookingFee = actualBookingFee;
    }

    public Double getTailorMadeDiscountAmount() {
        return TailorMadeDiscountAmount;
    }

    public void setTailorMadeDiscountAmount(Double tailorMadeDiscountAmount) {
        TailorMadeDiscountAmount = tailorMadeDiscountAmount;
    }

    public Double getDiscountedAmount() {
        return DiscountedAmount;
    }

    public void setDiscountedAmount(Double discountedAmount) {
        DiscountedAmount = discountedAmount;
    }

    public Double getDropLongitude() {
        return DropLongitude;
    }

    public void setDropLongitude(Double dropLongitude) {
        DropLongitude = dropLongitude;
    }

    public Double getBookingVat() {
        return BookingVat;
    }

    public void setBookingVat(Double bookingVat) {
        BookingVat = bookingVat;
    }

    public Double getBookingServiceTax() {
        return BookingServiceTax;
    }

    public void setBookingServiceTax(Double bookingServiceTax) {
        BookingServiceTax = bookingServiceTax;
    }

    public Double getTariff() {
        return Tariff;
    }

    public void setTariff(Double tariff) {
        Tariff = tariff;
    }

    public Double getVatOnTariff() {
        return VatOnTariff;
    }

    public void setVatOnTariff(Double vatOnTariff) {
        VatOnTariff = vatOnTariff;
    }

    public Double getSTOnTariff() {
        return STOnTariff;
    }

    /**
     * The parameter has the same name as the field, so this. is required; without it the
     * assignment would copy the parameter onto itself and leave the field unchanged.
     */
    public void setSTOnTariff(Double STOnTariff) {
        this.STOnTariff = STOnTariff;
    }

    public Double getVatOnDelivery() {
        return VatOnDelivery;
    }

    public void setVatOnDelivery(Double vatOnDelivery) {
        VatOnDelivery = vatOnDelivery;
    }

    public Double getSTOnDelivery() {
        return STOnDelivery;
    }

    /**
     * Needs this. for the same reason as setSTOnTariff, since the parameter shadows the field.
     */
    public void setSTOnDelivery(Double STOnDelivery) {
        this.STOnDelivery = STOnDelivery;
    }

    public Double getPendingFee() {
        return PendingFee;
    }

    public void setPendingFee(Double pendingFee) {
        PendingFee = pendingFee;
    }

    public Double getRefundAmount() {
        return RefundAmount;
    }

    public void setRefundAmount(Double refundAmount) {
        RefundAmount = refundAmount;
    }

    public String getBookingDate() {
        return BookingDate;
    }

    public void setBookingDate(String bookingDate) {
        BookingDate = bookingDate;
    }

    public String getBookingsLogs() {
        return BookingsLogs;
    }

    public void setBookingsLogs(String bookingsLogs) {
        BookingsLogs = bookingsLogs;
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

    public String getBookingDrivenType() {
        return BookingDrivenType;
    }

    public void setBookingDrivenType(String bookingDrivenType) {
        BookingDrivenType = bookingDrivenType;
    }


    /**
     * getHubId and getHub read two different fields.
     */
    public String getHubId() {
        return HubId;
    }

    public void setHubId(String hubId) {
        HubId = hubId;
    }

    public String getPickUpLocation() {
        return PickUpLocation;
    }

    public void setPickUpLocation(String pickUpLocation) {
        PickUpLocation = pickUpLocation;
    }

    public String getActualStartTime() {
        return ActualStartTime;
    }

    public void setActualStartTime(String actualStartTime) {
        ActualStartTime = actualStartTime;
    }

    public String getActualEndTime() {
        return ActualEndTime;
    }

    public void setActualEndTime(String actualEndTime) {
        ActualEndTime = actualEndTime;
    }

    public String getActualPickUpLocation() {
        return ActualPickUpLocation;
    }

    public void setActualPickUpLocation(String actualPickUpLocation) {
        ActualPickUpLocation = actualPickUpLocation;
    }

    public String getDropOffLocation() {
        return DropOffLocation;
    }

    public void setDropOffLocation(String dropOffLocation) {
        DropOffLocation = dropOffLocation;
    }

    /**
     * Returns a field declared further down. Java lets instance fields appear anywhere in the
     * class body, so their position has no effect on behaviour.
     */
    public String getBookingAddress() {
        return BookingAddress;
    }

    public void setBookingAddress(String bookingAddress) {
        BookingAddress = bookingAddress;
    }

    public String getLandmark() {
        return Landmark;
    }

    public void setLandmark(String landmark) {
        Landmark = landmark;
    }

    public String getPinCode() {
        return PinCode;
    }

    public void setPinCode(String pinCode) {
        PinCode = pinCode;
    }

    /**
     * Storing PinCode as text keeps any leading zeros that a numeric type would drop.
     */
    String BookingAddress;
    String Landmark;
    String PinCode;

    public String getCouponCode() {
        return CouponCode;
    }

    public void setCouponCode(String couponCode) {
        CouponCode = couponCode;
    }

    public String getCouponDiscountAmount() {
        return CouponDiscountAmount;
    }

    public void setCouponDiscountAmount(String couponDiscountAmount) {
        CouponDiscountAmount = couponDiscountAmount;
    }

    public String getBookingSource() {
        return BookingSource;
    }

    public void setBookingSource(String bookingSource) {
        BookingSource = bookingSource;
    }

    public String getBookingCity() {
        return BookingCity;
    }

    public void setBookingCity(String bookingCity) {
        BookingCity = bookingCity;
    }

    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }


    public String getCarModelId() {
        return CarModelId;
    }

    public void setCarModelId(String carModelId) {
        CarModelId = carModelId;
    }

    public String getCarModel() {
        return CarModel;
    }

    public void setCarModel(String carModel) {
        CarModel = carModel;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getAllotedCarId() {
        return AllotedCarId;
    }

    public void setAllotedCarId(String allotedCarId) {
        AllotedCarId = allotedCarId;
    }

    public String getCarOutTime() {
        return CarOutTime;
    }

    public void setCarOutTime(String carOutTime) {
        CarOutTime = carOutTime;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }

    /**
     * IsDoorStep is text and does not control DoorStepServiceCharges. The charge keeps its own
     * value, 0.0 by default, whatever this flag holds.
     */
    public String getIsDoorStep() {
        return IsDoorStep;
    }

    public void setIsDoorStep(String isDoorStep) {
        IsDoorStep = isDoorStep;
    }

    /**
     * PaymentIds and PaymentId are separate fields, and TransactionIds is a third. None is derived
     * from another.
     */
    public String getPaymentIds() {
        return PaymentIds;
    }

    public void setPaymentIds(String paymentIds) {
        PaymentIds = paymentIds;
    }

    public String getCustomerName() {
        return CustomerName;
    }

    public void setCustomerName(String customerName) {
        CustomerName = customerName;
    }

    public String getTest() {
        return Test;
    }

    public void setTest(String test) {
        Test = test;
    }

    public String getCarCategory() {
        return CarCategory;
    }

    public void setCarCategory(String carCategory) {
        CarCategory = carCategory;
    }

    public String getRegistrationNo() {
        return RegistrationNo;
    }

    public void setRegistrationNo(String registrationNo) {
        RegistrationNo = registrationNo;
    }


    public String getIsLicenceApproved() {
        return IsLicenceApproved;
    }

    public void setIsLicenceApproved(String isLicenceApproved) {
        IsLicenceApproved = isLicenceApproved;
    }

    public String getIsDocsVerified() {
        return IsDocsVerified;
    }

    public void setIsDocsVerified(String isDocsVerified) {
        IsDocsVerified = isDocsVerified;
    }

    public String getTransactionIds() {
        return TransactionIds;
    }

    public void setTransactionIds(String transactionIds) {
        TransactionIds = transactionIds;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String driver) {
        Driver = driver;
    }

    public String getDriverNo() {
        return DriverNo;
    }

    public void setDriverNo(String driverNo) {
        DriverNo = driverNo;
    }

    public String getChangeType() {
        return ChangeType;
    }

    public void setChangeType(String changeType) {
        ChangeType = changeType;
    }

    public String getChangeCarNo() {
        return ChangeCarNo;

    }

    public void setChangeCarNo(String changeCarNo) {
        ChangeCarNo = changeCarNo;
    }

    public String getChangedCarModel() {
        return ChangedCarModel;
    }

    public void setChangedCarModel(String changedCarModel) {
        ChangedCarModel = changedCarModel;
    }

    public String getChangedCarCategory() {
        return ChangedCarCategory;
    }

    public void setChangedCarCategory(String changedCarCategory) {
        ChangedCarCategory = changedCarCategory;
    }

    /**
     * ChangedCarCategory and ChangedCarModel are stored apart from CarCategory and CarModel.
     * Setting a changed value leaves the originals as they were.
     */
    String ChangedCarCategory;
    String ChangedCarModel;

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

    /**
     * Time is declared after its accessors. It is independent of StartDateTime, CarOutTime and
     * OutTime.
     */
    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    /**
     * Placed after the methods that use it; the declaration position changes nothing.
     */
    String Time;

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getTailorMadeDiscount() {
        return TailorMadeDiscount;
    }

    public void setTailorMadeDiscount(String tailorMadeDiscount) {
        TailorMadeDiscount = tailorMadeDiscount;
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

    public String getBookingUpdate() {
        return BookingUpdate;
    }

    public void setBookingUpdate(String bookingUpdate) {
        BookingUpdate = bookingUpdate;
    }

    public String getRateCardId() {
        return RateCardId;
    }

    public void setRateCardId(String rateCardId) {
        RateCardId = rateCardId;
    }

    public String getOpenKms() {
        return OpenKms;
    }

    public void setOpenKms(String openKms) {
        OpenKms = openKms;
    }

    public String getFuelOut() {
        return FuelOut;
    }

    public void setFuelOut(String fuelOut) {
        FuelOut = fuelOut;
    }

    public String getOpenCheckList() {
        return OpenCheckList;
    }

    public void setOpenCheckList(String openCheckList) {
        OpenCheckList = openCheckList;
    }

    public String getOutTime() {
        return OutTime;
    }

    public void setOutTime(String outTime) {
        OutTime = outTime;
    }

    public String getOpenRemarks() {
        return OpenRemarks;
    }

    public void setOpenRemarks(String openRemarks) {
        OpenRemarks = openRemarks;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }


    public String getTransmissionSystem() {
        return TransmissionSystem;
    }

    public void setTransmissionSystem(String transmissionSystem) {
        TransmissionSystem = transmissionSystem;
    }

    public String getDriverId() {
        return DriverId;
    }

    public void setDriverId(String driverId) {
        DriverId = driverId;
    }

    public String getIsIdpVerified() {
        return IsIdpVerified;
    }

    public void setIsIdpVerified(String isIdpVerified) {
        IsIdpVerified = isIdpVerified;
    }


    public String getCarChangeType() {
        return CarChangeType;
    }

    public void setCarChangeType(String carChangeType) {
        CarChangeType = carChangeType;
    }

    public String getCouponCodeDesc() {
        return CouponCodeDesc;
    }

    public void setCouponCodeDesc(String couponCodeDesc) {
        CouponCodeDesc = couponCodeDesc;
    }

    public String getVerified() {
        return Verified;
    }

    public void setVerified(String verified) {
        Verified = verified;
    }

    public String getAccessoriesOpted() {
        return AccessoriesOpted;
    }

    public void setAccessoriesOpted(String accessoriesOpted) {
        AccessoriesOpted = accessoriesOpted;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getPaymentId() {
        return PaymentId;
    }

    public void setPaymentId(String paymentId) {
        PaymentId = paymentId;
    }

    public String getCity() {
        return City;
    }

    public void setCity(String city) {
        City = city;
    }

    public String getHub() {
        return Hub;
    }

    public void setHub(String hub) {
        Hub = hub;
    }

    public String getCancelRemarks() {
        return CancelRemarks;
    }

    public void setCancelRemarks(String cancelRemarks) {
        CancelRemarks = cancelRemarks;
    }

    public String getStatusBooking() {
        return StatusBooking;
    }

    public void setStatusBooking(String statusBooking) {
        StatusBooking = statusBooking;
    }

    public String getSourceBooking() {
        return SourceBooking;
    }

    public void setSourceBooking(String sourceBooking) {
        SourceBooking = sourceBooking;
    }

    public String getAccessories() {
        return Accessories;
    }

    public void setAccessories(String accessories) {
        Accessories = accessories;
    }

    public String getIsFromAdmin() {
        return IsFromAdmin;
    }

    public void setIsFromAdmin(String isFromAdmin) {
        IsFromAdmin = isFromAdmin;
    }

    public String getPenaltyId() {
        return PenaltyId;
    }

    public void setPenaltyId(String penaltyId) {
        PenaltyId = penaltyId;
    }

    public String getSeatingCapacity() {
        return SeatingCapacity;
    }

    public void setSeatingCapacity(String seatingCapacity) {
        SeatingCapacity = seatingCapacity;
    }

    public String getFuelType() {
        return FuelType;
    }

    public void setFuelType(String fuelType) {
        FuelType = fuelType;
    }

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

    public String getBookingExtenstionType() {
        return BookingExtenstionType;
    }

    public void setBookingExtenstionType(String bookingExtenstionType) {
        BookingExtenstionType = bookingExtenstionType;
    }

    public String getPrePoneExtesionDate() {
        return PrePoneExtesionDate;
    }

    public void setPrePoneExtesionDate(String prePoneExtesionDate) {
        PrePoneExtesionDate = prePoneExtesionDate;
    }

    public String getFuelTypeName() {
        return FuelTypeName;
    }

    public void setFuelTypeName(String fuelTypeName) {
        FuelTypeName = fuelTypeName;
    }



    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(String customerId) {
        CustomerId = customerId;
    }

    public String getPaymentType() {
        return PaymentType;
    }

    public void setPaymentType(String paymentType) {
        PaymentType = paymentType;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getPreponeExtenType() {
        return PreponeExtenType;
    }

    public void setPreponeExtenType(String preponeExtenType) {
        PreponeExtenType = preponeExtenType;
    }

    public String getBookingCode() {
        return BookingCode;
    }

    public void setBookingCode(String bookingCode) {
        BookingCode = bookingCode;
    }

    public String getBookingStatus() {
        return BookingStatus;
    }

    public void setBookingStatus(String bookingStatus) {
        BookingStatus = bookingStatus;
    }

    public String getEMail() {
        return EMail;
    }

    /**
     * Uses this. because the parameter EMail has the same name as the field.
     */
    public void setEMail(String EMail) {
        this.EMail = EMail;
    }

    public String getPhone() {
        return Phone;
    }

    public void setPhone(String phone) {
        Phone = phone;
    }

    public String getConfirmedCarId() {
        return ConfirmedCarId;
    }

    public void setConfirmedCarId(String confirmedCarId) {
        ConfirmedCarId = confirmedCarId;
    }

    public String getUserQuery() {
        return UserQuery;
    }

    public void setUserQuery(String userQuery) {
        UserQuery = userQuery;
    }

    public String getUniqueNumber() {
        return UniqueNumber;
    }

    public void setUniqueNumber(String uniqueNumber) {
        UniqueNumber = uniqueNumber;
    }

    public String getPaymentLinkId() {
        return PaymentLinkId;
    }

    public void setPaymentLinkId(String paymentLinkId) {
        PaymentLinkId = paymentLinkId;
    }

    public String getDtStart() {
        return DtStart;
    }

    public void setDtStart(String dtStart) {
        DtStart = dtStart;
    }

    public String getCustName() {
        return CustName;
    }

    public void setCustName(String custName) {
        CustName = custName;
    }

    public String getBookedCity() {
        return BookedCity;
    }

    public void setBookedCity(String bookedCity) {
        BookedCity = bookedCity;
    }

    public String getPaymentGateWay() {
        return PaymentGateWay;
    }

    public void setPaymentGateWay(String paymentGateWay) {
        PaymentGateWay = paymentGateWay;
    }

    /**
     * Returns the raw text stored by setAmount, or null if it was never set.
     */
    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getCurrency() {
        return Currency;
    }

    public void setCurrency(String currency) {
        Currency = currency;
    }

    public String getBankTrasactionId() {
        return BankTrasactionId;
    }

    public void setBankTrasactionId(String bankTrasactionId) {
        BankTrasactionId = bankTrasactionId;
    }

    public String getTransactionCode() {
        return TransactionCode;
    }

    public void setTransactionCode(String transactionCode) {
        TransactionCode = transactionCode;
    }

    public String getResponseCode() {
        return ResponseCode;
    }

    public void setResponseCode(String responseCode) {
        ResponseCode = responseCode;
    }

    public String getResponseMsg() {
        return ResponseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        ResponseMsg = responseMsg;
    }

    public String getTransactionDate() {
        return TransactionDate;
    }

    public void setTransactionDate(String transactionDate) {
        TransactionDate = transactionDate;
    }

    public String getGatewayName() {
        return GatewayName;
    }

    public void setGatewayName(String gatewayName) {
        GatewayName = gatewayName;
    }

    public String getBankName() {
        return BankName;
    }

    public void setBankName(String bankName) {
        BankName = bankName;
    }

    public String getPaymentMode() {
        return PaymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        PaymentMode = paymentMode;
    }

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
     * getImage_url and getImageUrl return two different fields, image_url and ImageUrl.
     */
    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }


    /**
     * These lowercase fields are separate from BookingId, EndTime, EndDate and CityName, since
     * Java identifiers are case-sensitive. For example, setEnddate("x") leaves getEndDate()
     * unchanged.
     */
    String bookingId;
    String starttime;
    String endtime;
    String startdate;
    String enddate;
    String carId;
    String carName;
    String cityname;
    String cityId;
    String carType;
    String address;
    /**
     * carseats is independent of SeatingCapacity, and both are text.
     */
    String carseats;
    /**
     * amountPayable is text and is not tied to TotalAmountPaid or PendingFee, which are Double
     * values defaulting to 0.0.
     */
    String amountPayable;


    /**
     * Reads the lowercase bookingId field, not the capitalised BookingId declared earlier.
     */
    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }


    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }


    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }


    /**
     * getStartdate, getStartDateTime and getDtStart each read a different field.
     */
    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }


    /**
     * getEnddate reads enddate, while getEndDate reads the separate EndDate field.
     */
    public String getEnddate() {
        return enddate;
    }

    public void setEnddate(String enddate) {
        this.enddate = enddate;
    }

    public String getCarseats() {
        return carseats;
    }

    public void setCarseats(String carseats) {
        this.carseats = carseats;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getAmountPayable() {
        return amountPayable;
    }

    public void setAmountPayable(String amountPayable) {
        this.amountPayable = amountPayable;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    /**
     * getCityname and getCityName are not interchangeable; each returns only its own field.
     */
    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * carId is distinct from AllotedCarId, ConfirmedCarId and CarModelId.
     */
    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    /**
     * carName is independent of CarModel and ChangedCarModel.
     */
    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }
}
