package stub.server;

import java.time.LocalDateTime;
import java.util.Iterator;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customer's profile. The reply carries every key the app's parsers read:
 * what the customer record holds, else "" (false for the flags, [] for the two lists); the licence,
 * ID document and IDP fields at the top are taken from CustomerLicences and CustomerDocuments.
 */
final class Profile {
    /** Every key the profile parsers read. */
    private static final String[] KEYS = ("Id CustomerCode CustomerType IsSocial Latitude Longitude DeviceType"
            + " DeviceToken SocialType FacebookId GplusId IsEmailVerified IsActivated IsApproved IsSMSVerified"
            + " EmailVerifiedOn ApprovedBy ApprovedOn Name EMail Phone SmsVerifiedOn Dob Gender"
            + " IsLicenceApproved LicenceExpiry LastLoggedInTime IsDeleted PwdHash ApproverName IpAddress"
            + " Password LicenceId TotalBookings CustomerLicences CustomerDocuments CountryId CountryName"
            + " Nationality LicenceType DocumentTypeId IsVerified Images IdpValidTill IdpNo Verified"
            + " LicenceIssuedCountry IdpVerified DocExpiredOn DocNumber OTP CreatedOn ModifiedOn CreatedBy"
            + " ModifiedBy Anniversary TwitterProfile LinkedInProfile FacebookProfile CompanyIdCard Profession"
            + " CompanyDetail CompanyEmailId").split(" ");
    private static final Set<String> FLAGS = Set.of("IsSocial", "IsEmailVerified", "IsActivated", "IsApproved",
            "IsSMSVerified", "IsLicenceApproved", "IsDeleted", "IsVerified", "Verified", "IdpVerified");
    /** What the profile editor sends, besides Id. */
    private static final String[] EDITABLE = ("Name EMail Phone TwitterProfile FacebookProfile LinkedInProfile"
            + " Anniversary CompanyDetail CompanyEmailId Profession CompanyIdCard").split(" ");

    private final StubServer server;
    private final Catalog catalog;

    Profile(StubServer server, Catalog catalog) {
        this.server = server;
        this.catalog = catalog;
        server.calls.put("getCustomerDetail", this::detail);
        server.calls.put("updateCustomerProfile", this::update);
    }

    private JSONObject detail(JSONObject in) throws JSONException {
        JSONObject c = server.customerById(in.optString("ID"));
        if (c == null) return new JSONObject().put("Result", JSONObject.NULL).put("Error", "No such customer");
        JSONObject r = new JSONObject();
        for (String k : KEYS) r.put(k, FLAGS.contains(k) ? false : "");
        r.put("CustomerLicences", new JSONArray()).put("CustomerDocuments", new JSONArray());
        for (Iterator<String> keys = c.keys(); keys.hasNext();) {
            String k = keys.next();
            if (r.has(k)) r.put(k, c.get(k));
        }
        JSONArray docs = r.getJSONArray("CustomerDocuments");
        JSONObject licence = r.getJSONArray("CustomerLicences").optJSONObject(0), document = null, idp = null;
        for (int i = 0; i < docs.length(); i++) {
            JSONObject d = docs.getJSONObject(i);
            if (d.getString("DocumentTypeId").equals("4")) idp = d;
            else if (document == null) document = d;
        }
        if (licence != null) {
            for (String k : "LicenceId LicenceType LicenceExpiry LicenceIssuedCountry IsLicenceApproved".split(" ")) {
                r.put(k, licence.get(k));
            }
        }
        if (document != null) {
            for (String k : "DocumentTypeId DocNumber DocExpiredOn IsVerified Images".split(" ")) r.put(k, document.get(k));
        }
        if (idp != null) {
            r.put("IdpNo", idp.get("DocNumber")).put("IdpValidTill", idp.get("DocExpiredOn"))
                    .put("IdpVerified", idp.get("IsVerified"));
        }
        boolean verified = r.getBoolean("IsLicenceApproved") && r.getBoolean("IsVerified");
        int bookings = 0;
        for (int i = 0; i < catalog.bookings.length(); i++) {
            if (catalog.bookings.getJSONObject(i).getString("CustomerId").equals(c.getString("Id"))) bookings++;
        }
        r.put("CustomerCode", String.format("CU%05d", Integer.parseInt(c.getString("Id"))))
                .put("TotalBookings", bookings).put("Verified", verified).put("IsApproved", verified)
                .put("Password", "").put("PwdHash", "").put("OTP", "");
        return new JSONObject().put("Result", r).put("Error", JSONObject.NULL);
    }

    /** Stores the edited fields; a failure answers without Result (the app can't show one). */
    private JSONObject update(JSONObject in) throws JSONException {
        JSONObject c = server.customerById(in.optString("Id"));
        String email = in.optString("EMail").trim(), phone = in.optString("Phone").trim();
        JSONObject byEmail = server.customer(email), byPhone = server.customer(phone);
        boolean taken = (byEmail != null && byEmail != c) || (byPhone != null && byPhone != c);
        String problem = c == null ? "No such customer"
                : email.isEmpty() || phone.isEmpty() ? "E-mail and phone are required"
                : taken ? "This e-mail or phone belongs to another account" : null;
        if (problem != null) return new JSONObject().put("Error", problem);
        for (String k : EDITABLE) {
            if (in.has(k)) c.put(k, in.optString(k).trim());
        }
        c.put("ModifiedOn", StubServer.formatDate(LocalDateTime.now()));
        return new JSONObject().put("Result", "Your profile has been updated").put("Error", JSONObject.NULL);
    }
}
