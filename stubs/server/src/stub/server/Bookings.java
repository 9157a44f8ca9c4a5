/*
 * Keeps customers' bookings and open payment orders in memory and answers the app's booking calls,
 * each bound by name in the server's call table and handed the request's JSON. A booking is saved
 * unpaid on a free unit, and a payment request then opens an order whose payment confirms it.
 * Extensions and dearer changes likewise go through an order that is priced first and checked
 * again when paid. Booking state is never stored; it is worked out from the Paid and Cancelled
 * flags and the times whenever needed, so a booking moves between tabs as the clock passes.
 * Refusals come back as an Error text in the reply, not as exceptions.
 */
package stub.server;

import static stub.server.StubServer.find;
import static stub.server.StubServer.formatDate;
import static stub.server.StubServer.parseDate;
import static stub.server.StubServer.round2;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The customers' bookings: saving, paying, listing, extending, cancelling and
 * modifying. A booking's state follows from its payment, cancellation and times against now:
 * Schedule (unpaid, start ahead), Confirm (paid, start ahead), Open (paid, under way), Close (paid,
 * ended), Cancelled; an unpaid one whose start has passed has lapsed and is listed nowhere.
 * Payment requests and extensions are "orders" numbered from 5001.
 */
final class Bookings {
    /** The booking row's text keys: "" unless known. */
    private static final String[] TEXT = ("Hub BookingDate BookingsLogs StartDateTime EndDateTime BookingDrivenType"
            + " HubId PickUpLocation ActualStartTime ActualEndTime ActualPickUpLocation DropOffLocation"
            + " BookingAddress Landmark PinCode CouponCode CouponDiscountAmount BookingSource BookingCity"
            + " CityName CustomerType CarModelId CarModel ImageUrl AllotedCarId CarOutTime PaymentStatus"
            + " IsDoorStep PaymentIds CustomerName Test CarCategory RegistrationNo IsLicenceApproved"
            + " IsDocsVerified TransactionIds Driver DriverNo ChangeType ChangeCarNo ChangedCarModel"
            + " ChangedCarCategory Product Time Date AgentName TailorMadeDiscount BookingPenalities"
            + " BookingUpdate RateCardId OpenKms FuelOut OpenCheckList OutTime OpenRemarks EndTime EndDate"
            + " Remarks TransmissionSystem DriverId IsIdpVerified CarChangeType CouponCodeDesc Verified"
            + " AccessoriesOpted ProductType Address PaymentId City CancelRemarks StatusBooking SourceBooking"
            + " Accessories IsFromAdmin PenaltyId SeatingCapacity FuelType HomeDeliveryTaxItemId"
            + " FlatRateTaxItemId BookingExtenstionType PrePoneExtesionDate FuelTypeName Id BookingId CustomerId"
            + " PaymentType Status PreponeExtenType BookingCode BookingStatus EMail Phone ConfirmedCarId"
            + " UserQuery UniqueNumber PaymentLinkId DtStart CustName BookedCity PaymentGateWay Amount Currency"
            + " BankTrasactionId TransactionCode ResponseCode ResponseMsg TransactionDate GatewayName BankName"
            + " PaymentMode CreatedOn ModifiedOn CreatedBy ModifiedBy DownloadInvoicePath").split(" ");
    /** The booking row's amounts: numbers, 0 unless known. */
    private static final String[] AMOUNTS = ("PickUpLatitude PickUpLongitude ActualPickUpLongitude"
            + " ActualPickUpLatitude DropLatitude DropLongitude EstimatedBookingFee SecurityAmount"
            + " DoorStepServiceCharges TotalAmountPaid ActualBookingFee DiscountedAmount"
            + " TailorMadeDiscountAmount BookingVat BookingServiceTax Tariff VatOnTariff STOnTariff"
            + " VatOnDelivery STOnDelivery PendingFee RefundAmount DropOffAmount DropOffVat").split(" ");

    private final StubServer server;
    private final Catalog catalog;
    /**
     * The catalog's own bookings array, so adding or removing a booking here changes
     * catalog.bookings too. The penalties are the seed's cancellation tiers, tried in their stored
     * order.
     */
    private final JSONArray bookings, penalties;
    /**
     * Open orders by id: payment requests (Kind booking or change) and extension prices (Kind
     * extension). An order leaves the map only when it is paid, so a refused or abandoned one
     * stays.
     */
    private final Map<String, JSONObject> orders = new HashMap<>();
    /**
     * The first order is 5001 and the first booking 1001 (code UD1001). Both counters only grow,
     * so no id is reused, even after a booking is deleted.
     */
    private int lastOrder = 5000, lastBooking = 1000;

    Bookings(StubServer server, Catalog catalog, JSONObject seed) throws JSONException {
        this.server = server;
        this.catalog = catalog;
        bookings = catalog.bookings;
        penalties = seed.getJSONArray("penalties");
        // SaveBookingPaymentDetails pays extensions, while Bookings_SaveBookingPaymentDetails pays
        // bookings and changes.
        Map<String, StubServer.Call> calls = server.calls;
        calls.put("SaveBooking", this::save);
        calls.put("SavePaymentRequestDetails", this::paymentRequest);
        calls.put("Bookings_SaveBookingPaymentDetails", this::paid);
        calls.put("SaveExtendBookingDetailsPayment", this::extensionRequest);
        calls.put("SaveBookingPaymentDetails", this::extensionPaid);
        calls.put("get_bookings", this::list);
        calls.put("GetPriceForExtendBooking", this::extensionPrice);
        calls.put("ValidateCancelRequestFromCustomer", this::cancelPenalty);
        calls.put("CancelBooking", this::cancel);
        calls.put("DeletePendingPayment", this::deletePending);
        calls.put("BookingDetails", this::modificationPrice);
        calls.put("ModifyBookingPaymentAmountMobile", this::modify);
        // Demo times are relative to the current whole hour. A row with StartsInHours -2 and Hours
        // 5 started two hours ago and ends three hours from now, so it lists as Open if paid.
        LocalDateTime hour = LocalDateTime.now().truncatedTo(ChronoUnit.HOURS);
        JSONArray demo = seed.getJSONArray("bookings");
        for (int i = 0; i < demo.length(); i++) {
            JSONObject d = demo.getJSONObject(i);
            LocalDateTime start = hour.plusHours(d.getInt("StartsInHours"));
            d.put("StartDateTime", formatDate(start));
            d.put("EndDateTime", formatDate(start.plusHours(d.getInt("Hours"))));
            // The demo row goes through book like a real checkout, so it gets its unit, id and
            // prices the same way.
            JSONObject b = book(d);
            if (d.optBoolean("Paid")) {
                b.put("Paid", true);
                JSONObject report = new JSONObject().put("TransactionCode", "DEMO" + b.getString("Id"))
                        .put("Status", "Success").put("GatewayName", "ccavenue").put("Currency", "INR");
                // A paid demo row gets one payment for its full fee under a fresh order id, which
                // never enters the orders map.
                record(b, String.valueOf(++lastOrder), b.getDouble("EstimatedBookingFee"), report);
            }
            // Cancelling after payment means a paid demo row is charged its penalty; an unpaid one
            // gets 0.
            if (d.optBoolean("Cancelled")) markCancelled(b, d.getString("CancelRemarks"));
        }
    }

    /** Schedule, Confirm, Open, Close, Cancelled or Lapsed, as of now (see the class comment). */
    static String state(JSONObject b) {
        LocalDateTime now = LocalDateTime.now(), start = parseDate(b.optString("StartDateTime"));
        // Cancelled wins over every other state. An unpaid booking never becomes Open or Close: it
        // lapses once its start has passed, even by a minute.
        if (b.optBoolean("Cancelled")) return "Cancelled";
        if (!b.optBoolean("Paid")) return now.isBefore(start) ? "Schedule" : "Lapsed";
        // At exactly the start a paid booking is already Open, and at exactly the end it is Close.
        return now.isBefore(start) ? "Confirm" : now.isBefore(parseDate(b.optString("EndDateTime"))) ? "Open" : "Close";
    }

    /** Whether the booking holds its unit: it is neither cancelled nor lapsed. */
    static boolean holds(JSONObject b) {
        // A Schedule booking counts as holding its unit, though nothing is paid yet.
        return !state(b).equals("Cancelled") && !state(b).equals("Lapsed");
    }

    JSONObject inspect(String id) throws JSONException {
        JSONObject b = find(bookings, "Id", id);
        // The copy is made through its JSON text and carries the current State, so changing it
        // leaves the stored booking untouched.
        return b == null ? null : new JSONObject(b.toString()).put("State", state(b));
    }

    /** The customer's booking with this id, or null. */
    private JSONObject own(String id, String customerId) {
        JSONObject b = find(bookings, "Id", id);
        // A booking of another customer is answered as if it did not exist.
        return b != null && b.optString("CustomerId").equals(customerId) ? b : null;
    }

    private static JSONObject refuse(Object result, String error) throws JSONException {
        return new JSONObject().put("Result", result).put("Error", error);
    }

    // ---- Saving and paying ----

    /** A new unpaid booking on a free unit, priced, from a lead or demo row and the checkout's choices; else null. */
    private JSONObject book(JSONObject from) throws JSONException {
        // The model and hub come from the rate card, not from the request.
        JSONObject m = catalog.model(catalog.card(from.getString("RateCardId")).getString("CarModelId"));
        String modelId = m.getString("CarModelId"), hubId = m.getString("HubId");
        String unit = catalog.freeUnit(modelId, parseDate(from.getString("StartDateTime")),
                parseDate(from.getString("EndDateTime")), "");
        // Returning before the counter moves means a refused booking uses up no id.
        if (unit == null) return null;
        String id = String.valueOf(++lastBooking), now = formatDate(LocalDateTime.now());
        JSONObject b = new JSONObject().put("Id", id).put("BookingCode", "UD" + id).put("CarModelId", modelId)
                .put("HubId", hubId).put("BookingCity", catalog.hub(hubId).getString("CityId"))
                .put("AllotedCarId", unit).put("CreatedOn", now).put("ModifiedOn", now).put("Paid", false)
                .put("Cancelled", false).put("TotalAmountPaid", 0).put("Payments", new JSONArray());
        // Missing checkout keys become empty strings, so later getString calls on them do not
        // throw.
        for (String k : ("CustomerId RateCardId StartDateTime EndDateTime PickUpLocation DropOffLocation CouponCode"
                + " Amenities Remarks").split(" ")) {
            b.put(k, from.optString(k));
        }
        for (String k : "IsDoorStep IsDropOff IsHelmetRequire".split(" ")) b.put(k, from.optBoolean(k));
        // The amounts read later, such as EstimatedBookingFee, Tariff and DiscountedAmount, are
        // not set above; they must come from this quote.
        catalog.quote(b);
        bookings.put(b);
        return b;
    }

    private JSONObject save(JSONObject in) throws JSONException {
        JSONObject lead = catalog.lead(in.optString("LeadCode"));
        // The lead must exist and belong to the same customer. The dates and rate card are taken
        // from the lead, and the request adds only the choices below.
        if (lead == null || !lead.getString("CustomerId").equals(in.optString("CustomerId"))) {
            return new JSONObject().put("Error", "Please start the booking again");
        }
        // A start equal to now is refused as well; the start must be strictly later.
        if (!parseDate(lead.getString("StartDateTime")).isAfter(LocalDateTime.now())) {
            return new JSONObject().put("Error", "The start time has passed");
        }
        // Working on a copy leaves the stored lead unchanged. The flags count as yes only for 1,
        // and the helmet only for the text true in any case.
        JSONObject from = new JSONObject(lead.toString()).put("CouponCode", in.optString("PromoCode").trim())
                .put("IsDoorStep", in.optInt("IsDoorStep") == 1).put("IsDropOff", in.optInt("IsDropOff") == 1)
                .put("IsHelmetRequire", in.optString("IsHelmetRequire").equalsIgnoreCase("true"))
                .put("Remarks", in.optString("CustomerRemarks"));
        for (String k : "PickUpLocation DropOffLocation Amenities".split(" ")) from.put(k, in.optString(k));
        JSONObject b = book(from);
        if (b == null) return new JSONObject().put("Error", "This vehicle is no longer free for these dates");
        return new JSONObject().put("Result", b.getString("BookingCode")).put("Identity", b.getString("Id"))
                .put("Error", JSONObject.NULL);
    }

    /** Adds a payment of the amount to the booking; the gateway's report, if any, is kept with it. */
    private void record(JSONObject b, String orderId, double amount, JSONObject report) throws JSONException {
        // The gateway report is copied through its text, so the payment row is not shared with the
        // request. Its keys, such as TransactionCode and GatewayName, are what row later shows
        // from the last payment.
        JSONObject p = report == null ? new JSONObject() : new JSONObject(report.toString());
        b.getJSONArray("Payments").put(p.put("PaymentId", orderId).put("Credited", amount)
                .put("RecordedOn", formatDate(LocalDateTime.now())));
        b.put("TotalAmountPaid", round2(b.getDouble("TotalAmountPaid") + amount));
    }

    /** An order for the booking's total (UpdateType "0") or its pending change's difference ("6"). */
    private JSONObject paymentRequest(JSONObject in) throws JSONException {
        JSONObject query = in.optJSONObject("UserQueryModel"), request = in.optJSONObject("BookingPaymentRequest");
        JSONObject b = request == null ? null : own(request.optString("BookingId"), request.optString("CustomerId"));
        // UpdateType "6" asks for a waiting change's difference. Anything else, or no
        // UserQueryModel, asks for the whole booking.
        boolean change = query != null && query.optString("UpdateType").equals("6");
        if (b == null) return refuse(0, "Unknown booking");
        // A booking payment needs the booking still unpaid and not started. A change payment needs
        // only a Modification waiting; the state is checked when it is paid.
        if (change ? !b.has("Modification") : !state(b).equals("Schedule")) {
            return refuse(0, change ? "This booking has no change waiting for payment" : "Booking no longer available");
        }
        JSONObject modification = b.optJSONObject("Modification");
        // Due is the new fee minus what was paid, as modify stored it: a change from 1500 paid to
        // an 1800 fee orders 300.
        double amount = change ? modification.getDouble("Due") : b.getDouble("EstimatedBookingFee");
        int id = ++lastOrder;
        // The order keeps the very Modification object, not a copy, and paid compares by identity
        // to tell whether it is still the waiting change.
        orders.put(String.valueOf(id), new JSONObject().put("Kind", change ? "change" : "booking").put("Amount", amount)
                .put("BookingId", b.getString("Id")).put("Change", change ? modification : JSONObject.NULL)
                .put("Gateway", request.optString("PaymentGateWay")));
        return new JSONObject().put("Result", id).put("Error", JSONObject.NULL);
    }

    /** The order is paid: the booking is confirmed, or its pending change applied. */
    private JSONObject paid(JSONObject in) throws JSONException {
        String id = in.optString("UniqueId");
        JSONObject o = orders.get(id), b = o == null ? null : find(bookings, "Id", o.getString("BookingId"));
        // Extension orders are paid through extensionPaid; here they are refused as unknown.
        if (b == null || o.getString("Kind").equals("extension")) return refuse(JSONObject.NULL, "Unknown payment");
        if (o.getString("Kind").equals("booking")) {
            // A payment arriving after the start has passed is refused, because the booking has
            // lapsed.
            if (!state(b).equals("Schedule")) return refuse(JSONObject.NULL, "Booking no longer available");
            b.put("Paid", true);
        } else {
            JSONObject change = b.optJSONObject("Modification");  // the one priced for this order, not a later one
            // Identity fails when a later modify has replaced the Modification, or an extension or
            // cancel has removed it. The booking must also still be Confirm.
            boolean current = change != null && change == o.opt("Change") && state(b).equals("Confirm");
            // The unit is looked up again now, because the change held no unit while it waited.
            String unit = current ? freeUnit(change, b) : null;
            if (unit == null) return refuse(JSONObject.NULL, "This change is no longer possible");
            apply(b, change, unit);
        }
        // After a refusal above, the order stays open. Only a successful payment records and
        // removes it, so paying the same UniqueId twice gives Unknown payment the second time.
        record(b, id, o.getDouble("Amount"), in.optJSONObject("BookingPayment"));
        orders.remove(id);
        return new JSONObject().put("Result", b.getString("BookingCode")).put("Error", JSONObject.NULL);
    }

    // ---- My Bookings ----

    private JSONObject list(JSONObject in) throws JSONException {
        JSONArray rows = new JSONArray();
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject b = bookings.getJSONObject(i);
            // Here IdBigInt carries the customer id and Value the tab's state name. State is
            // worked out now, so a booking moves from Confirm to Open without any write.
            if (b.getString("CustomerId").equals(in.optString("IdBigInt")) && state(b).equals(in.optString("Value"))) {
                rows.put(row(b));
            }
        }
        return new JSONObject().put("Result", rows).put("Error", JSONObject.NULL);
    }

    private static void same(JSONObject row, Object value, String... keys) throws JSONException {
        for (String k : keys) row.put(k, value);
    }

    private static String invoicePath(JSONObject b) throws JSONException {
        return "invoice/" + b.getString("BookingCode") + ".txt";
    }

    /** A booking as the My Bookings tabs read it, with every key of a booking row. */
    private JSONObject row(JSONObject b) throws JSONException {
        JSONObject r = new JSONObject();
        // Every known key starts empty or 0, and then only booking keys already present in the row
        // are copied. Internal keys such as Paid, Payments and Modification therefore never reach
        // the app.
        for (String k : TEXT) r.put(k, "");
        for (String k : AMOUNTS) r.put(k, 0);
        for (Iterator<String> keys = b.keys(); keys.hasNext();) {
            String k = keys.next();
            if (r.has(k)) r.put(k, b.get(k));
        }
        JSONObject m = catalog.model(b.getString("CarModelId")), hub = catalog.hub(b.getString("HubId"));
        JSONObject city = catalog.city(b.getString("BookingCity")), c = server.customerById(b.getString("CustomerId"));
        JSONArray payments = b.getJSONArray("Payments");
        // The last payment, or an empty object when there is none, supplies the gateway fields
        // below, and optString then gives empty strings.
        JSONObject last = payments.length() == 0 ? new JSONObject() : payments.getJSONObject(payments.length() - 1);
        List<String> paymentIds = new ArrayList<>(), transactions = new ArrayList<>(), extras = new ArrayList<>();
        for (int i = 0; i < payments.length(); i++) {
            paymentIds.add(payments.getJSONObject(i).optString("PaymentId"));
            transactions.add(payments.getJSONObject(i).optString("TransactionCode"));
        }
        String start = b.getString("StartDateTime"), end = b.getString("EndDateTime");
        JSONArray amenities = catalog.amenities(b.getString("HubId"), parseDate(start), parseDate(end));
        for (int i = 0; i < amenities.length(); i++) {
            JSONObject a = amenities.getJSONObject(i);
            // Amenities holds TypeIDs joined by commas. Wrapping both sides in commas keeps id 1
            // from matching inside 11: ",2,11," does not contain ",1,".
            if (("," + b.getString("Amenities") + ",").contains("," + a.getString("TypeID") + ",")) {
                extras.add(a.getString("Name"));
            }
        }
        if (b.getBoolean("IsHelmetRequire")) extras.add("Helmet");
        for (String k : "CarModel ImageUrl TransmissionSystem SeatingCapacity FuelTypeName".split(" ")) {
            r.put(k, m.getString(k));
        }
        for (String k : ("PaymentGateWay Currency BankTrasactionId TransactionCode ResponseCode ResponseMsg"
                + " TransactionDate GatewayName BankName PaymentMode PaymentType PaymentId").split(" ")) {
            r.put(k, last.optString(k));
        }
        String state = state(b), unit = b.getString("AllotedCarId");
        boolean paid = b.getBoolean("Paid"), cancelled = b.getBoolean("Cancelled");
        double total = b.getDouble("EstimatedBookingFee"), paidSum = b.getDouble("TotalAmountPaid");
        JSONObject change = b.optJSONObject("Modification");
        // The derived state fills all three status keys and overwrites whatever the copy put
        // there.
        same(r, state, "Status", "StatusBooking", "BookingStatus");
        same(r, hub.getString("Address"), "Hub", "Address");
        same(r, city.getString("Name"), "CityName", "City", "BookedCity");
        same(r, c.getString("Name"), "CustomerName", "CustName");
        same(r, "customer", "CreatedBy", "ModifiedBy");
        // BookingAddress reads keys already set in r: the pick-up place for doorstep delivery,
        // otherwise the hub address placed under Address above. Date and Time split the start text
        // after ten characters and from the twelfth. A fee of 1500 with 1000 paid leaves 500
        // pending, and a cancelled booking shows 0 pending. A cancelled booking with 1500 paid and
        // a 300 penalty refunds 1200; one that is not cancelled refunds any payment above its fee,
        // as after a cheaper change.
        r.put("BookingId", b.getString("Id")).put("PaymentStatus", paid ? "Paid" : "Pending")
                .put("Amount", last.optString("Amount", last.optString("Credited")))
                .put("PaymentIds", String.join(",", paymentIds)).put("TransactionIds", String.join(",", transactions))
                .put("UniqueNumber", last.optString("PaymentId")).put("VehicleType", m.getInt("VehicleType"))
                .put("FuelType", m.getString("FuelTypeName"))
                .put("CarCategory", m.getInt("VehicleType") == 1 ? "Car" : "Bike")
                .put("RegistrationNo", "UD " + unit).put("ConfirmedCarId", paid ? unit : "")
                .put("BookingAddress", r.getString(b.getBoolean("IsDoorStep") ? "PickUpLocation" : "Address"))
                .put("EMail", c.getString("EMail")).put("Phone", c.getString("Phone")).put("CustomerType", "1")
                .put("BookingDate", b.getString("CreatedOn")).put("DtStart", start)
                .put("Date", start.substring(0, 10)).put("Time", start.substring(11))
                .put("EndDate", end.substring(0, 10)).put("EndTime", end.substring(11))
                .put("BookingDrivenType", "2").put("BookingSource", "3").put("SourceBooking", "App")
                .put("CouponDiscountAmount", String.valueOf(b.getDouble("DiscountedAmount")))
                .put("ActualBookingFee", b.getDouble("Tariff")).put("BookingPenalities", b.optString("Penalty"))
                .put("Accessories", b.getString("Amenities")).put("AccessoriesOpted", String.join(", ", extras))
                .put("BookingUpdate", change == null ? "" : "Change awaiting payment of Rs." + change.getDouble("Due"))
                .put("PendingFee", cancelled ? 0 : Math.max(0, round2(total - paidSum)))
                .put("RefundAmount", Math.max(0, round2(paidSum - (cancelled ? b.optDouble("Penalty") : total))))
                .put("DownloadInvoicePath", state.equals("Close") || cancelled ? invoicePath(b) : "");
        return r;
    }

    /** The invoice of a finished or cancelled booking at this path (as in DownloadInvoicePath), or null. */
    String invoice(String path) throws JSONException {
        // A full row is built for each booking to compare its path. A path matching none gives
        // null, which is also the answer for bookings not yet Close or cancelled.
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject b = bookings.getJSONObject(i), r = row(b);
            if (!path.equals(r.getString("DownloadInvoicePath"))) continue;
            // AmenitiesAmount and HelmetAmount are read from the stored booking, because the row
            // drops them.
            r.put("Extras", round2(b.getDouble("AmenitiesAmount") + b.getDouble("HelmetAmount")));
            StringBuilder text = new StringBuilder("INVOICE " + r.getString("BookingCode"))
                    .append(" (").append(r.getString("Status")).append(")\n\n");
            // Pairs of printed label and row key, which the loop below reads two at a time.
            String[] lines = {"Customer", "CustomerName", "E-mail", "EMail", "Phone", "Phone", "Vehicle", "CarModel",
                "Registration", "RegistrationNo", "Hub", "Hub", "Start", "StartDateTime", "End", "EndDateTime",
                "Extras", "AccessoriesOpted", "Fare", "Tariff", "Promo code", "CouponCode",
                "Discount", "DiscountedAmount", "Delivery charge", "DoorStepServiceCharges",
                "Pick-up charge", "DropOffAmount", "Extras and helmet", "Extras", "GST", "BookingVat",
                "Security deposit", "SecurityAmount", "Total", "EstimatedBookingFee", "Paid", "TotalAmountPaid",
                "Cancellation penalty", "BookingPenalities", "Refund due", "RefundAmount"};
            for (int k = 0; k < lines.length; k += 2) {
                String value = r.getString(lines[k + 1]);
                // Keys whose row value is empty, such as a missing promo code or penalty, are left
                // out. Labels are padded to 22 characters so that the values line up.
                if (!value.isEmpty()) text.append(String.format("%-22s %s%n", lines[k] + ":", value));
            }
            return text.toString();
        }
        return null;
    }

    /** The fare and GST for the hours added, under a new extension order; Error if the unit is taken then. */
    private JSONObject extensionPrice(JSONObject in) throws JSONException {
        JSONObject b = own(in.optString("BookingId"), in.optString("CustomerId"));
        LocalDateTime end = parseDate(in.optString("EndDateTime"));
        // A booking of another customer gives Unknown booking before any other check.
        String problem = b == null ? "Unknown booking" : extensionProblem(b, end);
        if (problem != null) return refuse(JSONObject.NULL, problem);
        JSONObject card = catalog.card(b.getString("RateCardId"));
        // Only the added hours are charged, from the present end to the new one. The order's
        // Amount is fare plus GST, and the same sum is returned as Info.
        double fare = Catalog.fare(card, parseDate(b.getString("EndDateTime")), end), vat = Catalog.gst(card, fare);
        // Each price query opens a new order, so asking twice leaves two orders, and whichever is
        // paid moves the end.
        String id = String.valueOf(++lastOrder);
        orders.put(id, new JSONObject().put("Kind", "extension").put("BookingId", b.getString("Id"))
                .put("EndDateTime", formatDate(end)).put("Tariff", fare).put("Vat", vat)
                .put("Amount", round2(fare + vat)));
        return new JSONObject().put("Result", id).put("Info", round2(fare + vat)).put("Error", JSONObject.NULL);
    }

    /** Why the booking cannot run on to this end, or null if it can. */
    private String extensionProblem(JSONObject b, LocalDateTime end) throws JSONException {
        LocalDateTime oldEnd = parseDate(b.getString("EndDateTime"));
        // Confirm and Open bookings may be extended. A Schedule booking may not, since it is
        // unpaid.
        if (!state(b).equals("Open") && !state(b).equals("Confirm")) return "Only a running booking can be extended";
        // A new end equal to the present one is refused; it must be strictly later.
        if (end == null || !end.isAfter(oldEnd)) return "Choose an end after the present one";
        // Only the added window, from the old end to the new one, is checked against the unit's
        // other bookings. This booking is left out by its id.
        if (catalog.clash(b.getString("AllotedCarId"), oldEnd, end, b.getString("Id"))) {
            return "The vehicle is booked by another customer then; choose an earlier end";
        }
        return null;
    }

    /** The booking of the extension order with this id, or null. */
    private JSONObject extended(String id) {
        JSONObject o = orders.get(id);
        boolean extension = o != null && o.optString("Kind").equals("extension");
        // Orders of other kinds, and unknown ids, give null.
        return extension ? find(bookings, "Id", o.optString("BookingId")) : null;
    }

    /** The extension order (the id the extension price gave) is about to be paid. */
    private JSONObject extensionRequest(JSONObject in) throws JSONException {
        String id = in.optString("UniqueId");
        JSONObject b = extended(id);
        // The request's BookingId must match the order's. The checks run again because the unit
        // may have been taken since the price was given.
        String problem = b == null || !b.getString("Id").equals(in.optString("BookingId")) ? "Unknown extension"
                : extensionProblem(b, parseDate(orders.get(id).getString("EndDateTime")));
        if (problem != null) return refuse(JSONObject.NULL, problem);
        // Result is the order id as a number, the one extensionPrice already issued.
        return new JSONObject().put("Result", Integer.parseInt(id)).put("Error", JSONObject.NULL);
    }

    /** The extension is paid: the booking's end moves and its amounts grow. */
    private JSONObject extensionPaid(JSONObject in) throws JSONException {
        String id = in.optString("UniqueId");
        JSONObject o = orders.get(id), b = extended(id);
        // The checks run a third time at payment, and a refusal leaves the order open.
        String problem = b == null ? "Unknown extension" : extensionProblem(b, parseDate(o.getString("EndDateTime")));
        if (problem != null) return refuse(JSONObject.NULL, problem);
        // Pairs of booking key and order key: the fare adds to Tariff, the GST to both VatOnTariff
        // and BookingVat, and the total to EstimatedBookingFee. A Tariff of 1000 plus a fare of
        // 200 becomes 1200.
        for (String[] add : new String[][] {{"Tariff", "Tariff"}, {"VatOnTariff", "Vat"}, {"BookingVat", "Vat"},
                {"EstimatedBookingFee", "Amount"}}) {
            b.put(add[0], round2(b.getDouble(add[0]) + o.getDouble(add[1])));
        }
        b.put("EndDateTime", o.getString("EndDateTime")).put("ModifiedOn", formatDate(LocalDateTime.now()));
        b.remove("Modification");  // a change priced for the old end is void
        // The payment equals the added amount, so TotalAmountPaid keeps pace with the grown fee
        // and PendingFee stays as it was.
        record(b, id, o.getDouble("Amount"), in.optJSONObject("BookingPayment"));
        orders.remove(id);
        return new JSONObject().put("Result", b.getString("BookingCode")).put("Error", JSONObject.NULL);
    }

    /** The penalty that applies to cancelling now: the first whose HoursBefore the start is still ahead. */
    private JSONObject penalty(JSONObject b) throws JSONException {
        // toHours drops the part hour, so 10 hours 50 minutes counts as 10.
        long hoursLeft = Duration.between(LocalDateTime.now(), parseDate(b.getString("StartDateTime"))).toHours();
        for (int i = 0; i < penalties.length(); i++) {
            // The first tier whose HoursBefore is at most the hours left wins, so the seed's order
            // decides. With tiers 24, 6 and 0, a start 10 hours away takes the 6 tier.
            if (hoursLeft >= penalties.getJSONObject(i).getInt("HoursBefore")) return penalties.getJSONObject(i);
        }
        // When no tier matches, as after the start has passed, the last tier applies.
        return penalties.getJSONObject(penalties.length() - 1);
    }

    /** The customer's booking if it can still be cancelled (not started), else null. */
    private JSONObject cancellable(String id, String customerId) {
        JSONObject b = own(id, customerId);
        // Only Schedule and Confirm qualify; a booking that has started, lapsed, closed or been
        // cancelled is refused.
        return b != null && (state(b).equals("Confirm") || state(b).equals("Schedule")) ? b : null;
    }

    private JSONObject cancelPenalty(JSONObject in) throws JSONException {
        // Here IdBigInt is the booking id and Value the customer id, the reverse of list.
        JSONObject b = cancellable(in.optString("IdBigInt"), in.optString("Value"));
        JSONObject result = b == null
                ? new JSONObject().put("Text", "This booking can no longer be cancelled").put("Value", "0")
                : new JSONObject().put("Text", "Success").put("Value", penalty(b).getString("Id"));
        return new JSONObject().put("Result", result).put("Error", JSONObject.NULL);
    }

    /** Cancelled under the penalty that applies now (a share of the paid fare); the unit is free again. */
    private JSONObject cancel(JSONObject in) throws JSONException {
        JSONObject b = cancellable(in.optString("BookingId"), in.optString("CustomerId"));
        if (b == null) return refuse("Failed", "This booking can no longer be cancelled");
        markCancelled(b, in.optString("CancelRemarks"));
        return new JSONObject().put("Result", "Success").put("Error", JSONObject.NULL);
    }

    private void markCancelled(JSONObject b, String remarks) throws JSONException {
        JSONObject p = penalty(b);
        // The penalty is a Percent of the fare after discount, and only a paid booking pays it: a
        // Tariff of 1000, a discount of 100 and 25 percent give 225. A waiting change is dropped,
        // so its order can no longer be paid.
        double fare = b.getDouble("Tariff") - b.getDouble("DiscountedAmount");
        b.put("Cancelled", true).put("CancelRemarks", remarks).put("PenaltyId", p.getString("Id"))
                .put("Penalty", b.getBoolean("Paid") ? round2(fare * p.getDouble("Percent") / 100) : 0)
                .put("ModifiedOn", formatDate(LocalDateTime.now())).remove("Modification");
    }

    /** An unpaid booking is dropped. */
    private JSONObject deletePending(JSONObject in) throws JSONException {
        JSONObject b = own(in.optString("IdBigInt"), in.optString("Value"));
        // Only an unpaid booking that has not started may be dropped.
        if (b == null || !state(b).equals("Schedule")) return refuse("Failed", "No such unpaid booking");
        for (int i = 0; i < bookings.length(); i++) {
            // The rows are compared by identity, so only this very booking row is removed.
            if (bookings.getJSONObject(i) == b) bookings.remove(i);
        }
        return new JSONObject().put("Result", "Success").put("Error", JSONObject.NULL);
    }

    // ---- Modification ----

    /**
     * The new choice for a confirmed booking, priced: model and plan (else the booking's plan), dates,
     * doorstep services; promo code and amenities are not carried over. Null if it makes no sense.
     */
    private JSONObject change(JSONObject b, JSONObject in) throws JSONException {
        // An unknown id leaves b null, so the plan is 0 and no card is looked up.
        int plan = b == null ? 0 : catalog.card(b.getString("RateCardId")).getInt("PlanId");
        // Only a Confirm booking can be changed; Schedule, Open and the other states give null.
        JSONObject c = b == null || !state(b).equals("Confirm") ? null
                : catalog.card(in.optString("CarModelId"), in.optInt("PlanId"), plan);
        LocalDateTime start = parseDate(in.optString("StartDateTime")), end = parseDate(in.optString("EndDateTime"));
        // The new window must have its start strictly before its end. It is not checked against
        // now here.
        if (c == null || start == null || end == null || !start.isBefore(end)) return null;
        String hubId = catalog.model(c.getString("CarModelId")).getString("HubId");
        // Promo code, amenities and helmet are cleared rather than carried over, so the new price
        // leaves them out. Remarks fall back to the booking's own.
        JSONObject change = new JSONObject().put("CarModelId", c.getString("CarModelId"))
                .put("RateCardId", c.getString("Id")).put("HubId", hubId)
                .put("BookingCity", catalog.hub(hubId).getString("CityId"))
                .put("StartDateTime", formatDate(start)).put("EndDateTime", formatDate(end))
                .put("IsDoorStep", in.optInt("IsDoorStep") == 1).put("IsDropOff", in.optInt("IsDropOff") == 1)
                .put("PickUpLocation", in.optString("PickUpLocation"))
                .put("DropOffLocation", in.optString("DropOffLocation"))
                .put("CouponCode", "").put("Amenities", "").put("IsHelmetRequire", false)
                .put("Remarks", in.optString("CustomerRemarks", b.getString("Remarks")));
        // Quoted like a fresh booking, the change gets its own EstimatedBookingFee, which modify
        // compares with what was paid.
        catalog.quote(change);
        return change;
    }

    /** A unit of the change's model free in its window, the booking itself left out, or null. */
    private String freeUnit(JSONObject change, JSONObject b) throws JSONException {
        // Leaving out the booking's own id lets it keep or reuse its present unit over an
        // overlapping window.
        return catalog.freeUnit(change.getString("CarModelId"), parseDate(change.getString("StartDateTime")),
                parseDate(change.getString("EndDateTime")), b.getString("Id"));
    }

    private void apply(JSONObject b, JSONObject change, String unit) throws JSONException {
        for (Iterator<String> keys = change.keys(); keys.hasNext();) {
            String k = keys.next();
            // Due belongs only to the waiting change and is not copied. Every other key, prices
            // included, replaces the booking's, while Payments and TotalAmountPaid stay.
            if (!k.equals("Due")) b.put(k, change.get(k));
        }
        // The chosen unit may differ from the old one, and any waiting change is cleared.
        b.put("AllotedCarId", unit).put("ModifiedOn", formatDate(LocalDateTime.now())).remove("Modification");
    }

    /** The old booking's amounts beside the new choice's (no doorstep services). */
    private JSONObject modificationPrice(JSONObject in) throws JSONException {
        // For an unknown id b is null, and change then gives null, so the refusal below covers
        // unknown bookings.
        JSONObject b = find(bookings, "Id", in.optString("BookingId")), c = change(b, in);
        if (c == null) return refuse(JSONObject.NULL, "This booking cannot be changed so");
        // TotalBookingAmountOld is the amount paid, not the old fee.
        return new JSONObject().put("Error", JSONObject.NULL).put("Result", new JSONObject()
                .put("OldTariff", b.getDouble("Tariff")).put("TotalOldVat", b.getDouble("BookingVat"))
                .put("Discount", b.getDouble("DiscountedAmount"))
                .put("OldSecurityDeposit", b.getDouble("SecurityAmount"))
                .put("TotalBookingAmountOld", b.getDouble("TotalAmountPaid"))
                .put("OldIsHomeDelivery", b.getBoolean("IsDoorStep"))
                .put("OldHomeDeliveryAmount", b.getDouble("DoorStepServiceCharges"))
                .put("IsOldDropOff", b.getBoolean("IsDropOff")).put("OldDropOffAmount", b.getDouble("DropOffAmount"))
                .put("NewBaseFare", c.getDouble("Tariff")).put("NewVatOnTariff", c.getDouble("VatOnTariff"))
                .put("NewSecurityAmount", c.getDouble("SecurityAmount"))
                .put("NewTotalAmount", c.getDouble("EstimatedBookingFee")));
    }

    /** A change costing no more than was paid applies at once; a dearer one waits for its payment request (UpdateType "6") and payment. */
    private JSONObject modify(JSONObject in) throws JSONException {
        JSONObject b = find(bookings, "Id", in.optString("BookingId")), c = change(b, in);
        // A unit is found before anything is stored, so a change with no free unit is refused even
        // when it would cost nothing.
        String unit = c == null ? null : freeUnit(c, b);
        if (unit == null) {
            return refuse(new JSONObject().put("Success", false), c == null ? "This booking cannot be changed so"
                    : "No vehicle of this model is free for these dates");
        }
        // A new fee of 1800 with 1500 paid gives 300 due, which waits for payment. A new fee of
        // 1200 gives -300 and applies at once, and the 300 then shows as RefundAmount.
        double due = round2(c.getDouble("EstimatedBookingFee") - b.getDouble("TotalAmountPaid"));
        if (due <= 0) {
            apply(b, c, unit);
        } else {
            // A second dearer change replaces the first, and the first one's order then fails in
            // paid. No unit is held while the change waits.
            b.put("Modification", c.put("Due", due));
        }
        return new JSONObject().put("Result", new JSONObject().put("Success", true)).put("Error", JSONObject.NULL);
    }
}
