/*
 * Holds one customer's profile as a mutable bean: every field starts null, each getter returns its
 * field as stored, and each setter overwrites it without checks or conversion. All values except
 * the SMS flag are Strings, including flags, coordinates, counts, dates and identifiers, so
 * parsing, format checks and null handling fall to whoever reads them. The SMS flag is a boxed
 * Boolean. Calls can come in any order, and a field that was never set just reads back as null.
 * Unlike the dashboard and rate card models, it does not implement Serializable.
 */
package com.app.urbandrive.models;

/**
 * No constructor is declared, so the implicit no-argument one is the only way to create an
 * instance, and every value has to be filled in through setters or direct field access.
 */
public class ModelCustomerDetail {

    /**
     * These fields have no access modifier, so any class in the same package can read or assign
     * them directly and skip the setters. Flag fields such as IsEmailVerified or IsActivated are
     * Strings, so a truth test is a string comparison whose expected spelling this class does not
     * fix. A null means the flag was never set.
     */
    String Id,CustomerCode,CustomerType,IsSocial,Latitude,Longitude,DeviceType,DeviceToken,SocialType,FacebookId,GplusId,IsEmailVerified,IsActivated,IsApproved,EmailVerifiedOn,ApprovedBy,ApprovedOn,Name,EMail,Phone,SmsVerifiedOn,DOB,
            Gender,IsLicenceApproved,LicenceExpiry,LastLoggedInTime,IsDeleted,PwdHash,ApproverName,IpAddress,Password,LicenceId,TotalBookings,CustomerLicences,CustomerDocuments,CountryId,CountryName,Nationality,LicenceType,DocumentTypeId,
            IsVerified,Images,IdpValidTill,IdpNo,Verified,LicenceIssuedCountry,IdpVerified,DocExpiredOn,DocNumber,OTP,CreatedOn,ModifiedOn,CreatedBy,ModifiedBy,
        CompanyDetail,CompanyEmailId,CompanyIdCard,Profession,Anniversary,TwitterProfile,LinkedInProfile,FacebookProfile;
    /**
     * This field is boxed, so it is null until setSMSVerified runs, and unboxing it into a boolean
     * before then throws NullPointerException.
     */
    Boolean IsSMSVerified;

    /**
     * Returns the stored reference directly, and like every getter here it yields null when the
     * matching setter has never been called.
     */
    public String getCompanyDetail() {
        return CompanyDetail;
    }

    /**
     * Stores the argument as is, including null. No setter in this class trims, validates or
     * converts its input.
     */
    public void setCompanyDetail(String companyDetail) {
        CompanyDetail = companyDetail;
    }

    public String getCompanyEmailId() {
        return CompanyEmailId;
    }

    public void setCompanyEmailId(String companyEmailId) {
        CompanyEmailId = companyEmailId;
    }

    public String getCompanyIdCard() {
        return CompanyIdCard;
    }

    public void setCompanyIdCard(String companyIdCard) {
        CompanyIdCard = companyIdCard;
    }

    public String getProfession() {
        return Profession;
    }

    public void setProfession(String profession) {
        Profession = profession;
    }

    public String getAnniversary() {
        return Anniversary;
    }

    public void setAnniversary(String anniversary) {
        Anniversary = anniversary;
    }

    public String getTwitterProfile() {
        return TwitterProfile;
    }

    public void setTwitterProfile(String twitterProfile) {
        TwitterProfile = twitterProfile;
    }

    public String getLinkedInProfile() {
        return LinkedInProfile;
    }

    public void setLinkedInProfile(String linkedInProfile) {
        LinkedInProfile = linkedInProfile;
    }

    public String getFacebookProfile() {
        return FacebookProfile;
    }

    public void setFacebookProfile(String facebookProfile) {
        FacebookProfile = facebookProfile;
    }

    /**
     * The accessor pair is named SMSVerified while the field is IsSMSVerified, so anything that
     * maps by accessor name sees a different property name from anything that maps by field name.
     */
    public Boolean getSMSVerified() {
        return IsSMSVerified;
    }

    public void setSMSVerified(Boolean SMSVerified) {
        IsSMSVerified = SMSVerified;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getCustomerCode() {
        return CustomerCode;
    }

    public void setCustomerCode(String customerCode) {
        CustomerCode = customerCode;
    }

    public String getCustomerType() {
        return CustomerType;
    }

    public void setCustomerType(String customerType) {
        CustomerType = customerType;
    }

    /**
     * IsSocial, SocialType, FacebookId and GplusId are stored independently. Nothing here keeps
     * them consistent, so a record can be marked social with no id set, or the other way round.
     */
    public String getIsSocial() {
        return IsSocial;
    }

    public void setIsSocial(String isSocial) {
        IsSocial = isSocial;
    }

    /**
     * Coordinates are kept as text, so a caller that turns them into numbers must handle bad
     * input. Double.parseDouble throws NullPointerException on null and NumberFormatException on
     * text such as "abc".
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    public String getDeviceType() {
        return DeviceType;
    }

    public void setDeviceType(String deviceType) {
        DeviceType = deviceType;
    }

    public String getDeviceToken() {
        return DeviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        DeviceToken = deviceToken;
    }

    public String getSocialType() {
        return SocialType;
    }

    public void setSocialType(String socialType) {
        SocialType = socialType;
    }

    public String getFacebookId() {
        return FacebookId;
    }

    public void setFacebookId(String facebookId) {
        FacebookId = facebookId;
    }

    public String getGplusId() {
        return GplusId;
    }

    public void setGplusId(String gplusId) {
        GplusId = gplusId;
    }

    /**
     * Setting this flag does not fill EmailVerifiedOn, and setting EmailVerifiedOn does not change
     * the flag.
     */
    public String getIsEmailVerified() {
        return IsEmailVerified;
    }

    public void setIsEmailVerified(String isEmailVerified) {
        IsEmailVerified = isEmailVerified;
    }

    public String getIsActivated() {
        return IsActivated;
    }

    public void setIsActivated(String isActivated) {
        IsActivated = isActivated;
    }

    /**
     * Approval state is spread over IsApproved, ApprovedBy, ApprovedOn and ApproverName, and each
     * setter touches only its own field.
     */
    public String getIsApproved() {
        return IsApproved;
    }

    public void setIsApproved(String isApproved) {
        IsApproved = isApproved;
    }

    public String getEmailVerifiedOn() {
        return EmailVerifiedOn;
    }

    public void setEmailVerifiedOn(String emailVerifiedOn) {
        EmailVerifiedOn = emailVerifiedOn;
    }

    public String getApprovedBy() {
        return ApprovedBy;
    }

    public void setApprovedBy(String approvedBy) {
        ApprovedBy = approvedBy;
    }

    public String getApprovedOn() {
        return ApprovedOn;
    }

    public void setApprovedOn(String approvedOn) {
        ApprovedOn = approvedOn;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEMail() {
        return EMail;
    }

    /**
     * The parameter shadows the field, so the this. prefix is required. Without it, the assignment
     * would write the parameter to itself and leave the field unchanged.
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

    public String getSmsVerifiedOn() {
        return SmsVerifiedOn;
    }

    public void setSmsVerifiedOn(String smsVerifiedOn) {
        SmsVerifiedOn = smsVerifiedOn;
    }

    public String getDOB() {
        return DOB;
    }

    /**
     * Needs the this. prefix for the same shadowing reason as setEMail.
     */
    public void setDOB(String DOB) {
        this.DOB = DOB;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    public String getIsLicenceApproved() {
        return IsLicenceApproved;
    }

    public void setIsLicenceApproved(String isLicenceApproved) {
        IsLicenceApproved = isLicenceApproved;
    }

    /**
     * Expiry is held as text with no enforced format. Comparing two expiry strings with compareTo
     * orders them by date only when both use the same fixed-width, year-first layout.
     */
    public String getLicenceExpiry() {
        return LicenceExpiry;
    }

    public void setLicenceExpiry(String licenceExpiry) {
        LicenceExpiry = licenceExpiry;
    }

    public String getLastLoggedInTime() {
        return LastLoggedInTime;
    }

    public void setLastLoggedInTime(String lastLoggedInTime) {
        LastLoggedInTime = lastLoggedInTime;
    }

    /**
     * Setting this flag clears nothing else, so a record marked as deleted still returns all of
     * its other values.
     */
    public String getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

    /**
     * PwdHash and Password are separate fields, so setting one never updates the other.
     */
    public String getPwdHash() {
        return PwdHash;
    }

    public void setPwdHash(String pwdHash) {
        PwdHash = pwdHash;
    }

    public String getApproverName() {
        return ApproverName;
    }

    public void setApproverName(String approverName) {
        ApproverName = approverName;
    }

    public String getIpAddress() {
        return IpAddress;
    }

    public void setIpAddress(String ipAddress) {
        IpAddress = ipAddress;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getLicenceId() {
        return LicenceId;
    }

    public void setLicenceId(String licenceId) {
        LicenceId = licenceId;
    }

    /**
     * The count is stored as text, so arithmetic on it needs Integer.parseInt or similar. That
     * call throws NumberFormatException on null or non-digit text.
     */
    public String getTotalBookings() {
        return TotalBookings;
    }

    public void setTotalBookings(String totalBookings) {
        TotalBookings = totalBookings;
    }

    /**
     * The licences are held as a single String rather than a collection, so any list is kept in
     * whatever encoded form the writer supplied and must be decoded by the reader.
     * CustomerDocuments and Images work the same way.
     */
    public String getCustomerLicences() {
        return CustomerLicences;
    }

    public void setCustomerLicences(String customerLicences) {
        CustomerLicences = customerLicences;
    }

    public String getCustomerDocuments() {
        return CustomerDocuments;
    }

    public void setCustomerDocuments(String customerDocuments) {
        CustomerDocuments = customerDocuments;
    }

    public String getCountryId() {
        return CountryId;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getNationality() {
        return Nationality;
    }

    public void setNationality(String nationality) {
        Nationality = nationality;
    }

    public String getLicenceType() {
        return LicenceType;
    }

    public void setLicenceType(String licenceType) {
        LicenceType = licenceType;
    }

    public String getDocumentTypeId() {
        return DocumentTypeId;
    }

    public void setDocumentTypeId(String documentTypeId) {
        DocumentTypeId = documentTypeId;
    }

    public String getIsVerified() {
        return IsVerified;
    }

    public void setIsVerified(String isVerified) {
        IsVerified = isVerified;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String images) {
        Images = images;
    }

    public String getIdpValidTill() {
        return IdpValidTill;
    }

    public void setIdpValidTill(String idpValidTill) {
        IdpValidTill = idpValidTill;
    }

    public String getIdpNo() {
        return IdpNo;
    }

    public void setIdpNo(String idpNo) {
        IdpNo = idpNo;
    }

    /**
     * Verified, IsVerified and IdpVerified are three separate fields with no link between them, so
     * reading one says nothing about the others.
     */
    public String getVerified() {
        return Verified;
    }

    public void setVerified(String verified) {
        Verified = verified;
    }

    public String getLicenceIssuedCountry() {
        return LicenceIssuedCountry;
    }

    public void setLicenceIssuedCountry(String licenceIssuedCountry) {
        LicenceIssuedCountry = licenceIssuedCountry;
    }

    public String getIdpVerified() {
        return IdpVerified;
    }

    public void setIdpVerified(String idpVerified) {
        IdpVerified = idpVerified;
    }

    public String getDocExpiredOn() {
        return DocExpiredOn;
    }

    public void setDocExpiredOn(String docExpiredOn) {
        DocExpiredOn = docExpiredOn;
    }

    public String getDocNumber() {
        return DocNumber;
    }

    public void setDocNumber(String docNumber) {
        DocNumber = docNumber;
    }

    public String getOTP() {
        return OTP;
    }

    /**
     * Needs the this. prefix for the same shadowing reason as setEMail.
     */
    public void setOTP(String OTP) {
        this.OTP = OTP;
    }

    /**
     * CreatedOn, ModifiedOn, CreatedBy and ModifiedBy are never filled by this class itself. They
     * change only when a caller calls these setters or writes the fields directly.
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
}
