package stub.server;

import static stub.server.StubServer.find;
import static stub.server.StubServer.formatDate;
import static stub.server.StubServer.parseDate;
import static stub.server.StubServer.round2;

import java.time.DayOfWeek;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What can be rented and at what price: hubs, vehicle models (each with a number of units), plans,
 * rate cards, amenities and promo codes; the bookings that hold the units; leads. Answers the
 * tariff, the search and the checkout calls before the booking is saved.
 * A window is priced hour by hour from its rate card (weekend hours at the weekend rate).
 */
final class Catalog {
    /** Every booking; a unit is held by the bookings that Bookings.holds. */
    final JSONArray bookings = new JSONArray();
    private final JSONObject settings;
    private final JSONArray cities, hubs, models, plans, cards, amenities, promos, leads = new JSONArray();
    private final String loadedOn = formatDate(LocalDateTime.now());

    Catalog(StubServer server, JSONObject seed) throws JSONException {
        settings = seed.getJSONObject("settings");
        cities = seed.getJSONArray("cities");
        hubs = seed.getJSONArray("hubs");
        models = seed.getJSONArray("models");
        plans = seed.getJSONArray("plans");
        cards = seed.getJSONArray("rateCards");
        amenities = seed.getJSONArray("amenities");
        promos = seed.getJSONArray("promoCodes");
        server.calls.put("GetAllPlans", in -> plans());
        server.calls.put("GetAllCallListForTarrif", this::tariff);
        server.calls.put("search_vehicle", this::search);
        server.calls.put("AvailableAmenities", this::availableAmenities);
        server.calls.put("BookingLeadGeneration", in -> lead(server, in));
        server.calls.put("ApplyPromoCode", this::applyPromo);
    }

    JSONObject city(String id) {
        return find(cities, "Id", id);
    }

    JSONObject hub(String id) {
        return find(hubs, "Id", id);
    }

    JSONObject model(String id) {
        return find(models, "CarModelId", id);
    }

    JSONObject card(String id) {
        return find(cards, "Id", id);
    }

    /** The model's rate card of the first of these plans it has, or null. */
    JSONObject card(String modelId, int... planIds) {
        for (int plan : planIds) {
            for (int i = 0; i < cards.length(); i++) {
                JSONObject c = cards.optJSONObject(i);
                if (c.optString("CarModelId").equals(modelId) && c.optInt("PlanId") == plan) return c;
            }
        }
        return null;
    }

    JSONObject lead(String code) {
        return find(leads, "LeadCode", code);
    }

    // ---- Availability and prices ----

    /** A unit of the model free from start to end (bookings held on it, except ignoredId), or null. */
    String freeUnit(String modelId, LocalDateTime start, LocalDateTime end, String ignoredId) {
        for (int u = 1; u <= model(modelId).optInt("Units"); u++) {
            if (!clash(modelId + "-" + u, start, end, ignoredId)) return modelId + "-" + u;
        }
        return null;
    }

    /** Whether a held booking other than ignoredId has the unit for part of start to end. */
    boolean clash(String unit, LocalDateTime start, LocalDateTime end, String ignoredId) {
        for (int i = 0; i < bookings.length(); i++) {
            JSONObject b = bookings.optJSONObject(i);
            if (b.optString("AllotedCarId").equals(unit) && !b.optString("Id").equals(ignoredId) && Bookings.holds(b)
                    && parseDate(b.optString("StartDateTime")).isBefore(end)
                    && start.isBefore(parseDate(b.optString("EndDateTime")))) {
                return true;
            }
        }
        return false;
    }

    /** Whole hours from start to end, a started hour counting as one. */
    static long hours(LocalDateTime start, LocalDateTime end) {
        return (ChronoUnit.MINUTES.between(start, end) + 59) / 60;
    }

    /** The card's fare for the window: each started hour at the weekday or weekend rate. */
    static double fare(JSONObject card, LocalDateTime start, LocalDateTime end) {
        double sum = 0;
        for (LocalDateTime t = start; t.isBefore(end); t = t.plusHours(1)) {
            DayOfWeek day = t.getDayOfWeek();
            boolean weekend = day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
            sum += card.optDouble(weekend ? "HourlyWeekend" : "HourlyWeekday");
        }
        return round2(sum);
    }

    /** GST on an amount at the card's percent. */
    static double gst(JSONObject card, double amount) {
        return round2(amount * card.optDouble("Vat") / 100);
    }

    /** The amenities of the hub, priced per started day of the window. */
    JSONArray amenities(String hubId, LocalDateTime start, LocalDateTime end) throws JSONException {
        long days = Math.max(1, (hours(start, end) + 23) / 24);
        JSONArray out = new JSONArray();
        for (int i = 0; i < amenities.length(); i++) {
            JSONObject a = amenities.optJSONObject(i);
            if (!a.has("HubIds") || Arrays.asList(a.getString("HubIds").split(",")).contains(hubId)) {
                out.put(new JSONObject().put("TypeID", a.getString("TypeID")).put("Name", a.getString("Name"))
                        .put("Price", a.getDouble("PricePerDay") * days).put("IsEnable", true));
            }
        }
        return out;
    }

    /**
     * Prices a booking (or a would-be one) in place from its RateCardId, StartDateTime, EndDateTime,
     * CouponCode, IsDoorStep, IsDropOff, Amenities (TypeIDs) and IsHelmetRequire: puts the amounts
     * under the names the booking rows use, the total as EstimatedBookingFee; an unknown code is dropped.
     */
    void quote(JSONObject q) throws JSONException {
        JSONObject c = card(q.getString("RateCardId"));
        JSONObject promo = find(promos, "Code", q.optString("CouponCode").trim().toUpperCase(Locale.ROOT));
        LocalDateTime start = parseDate(q.getString("StartDateTime")), end = parseDate(q.getString("EndDateTime"));
        double fare = fare(c, start, end), discount = 0;
        if (promo != null) {
            discount = promo.has("Percent") ? round2(fare * promo.getDouble("Percent") / 100) : promo.getDouble("Flat");
            discount = Math.min(Math.min(discount, promo.optDouble("MaxDiscount", fare)), fare);
        }
        double delivery = q.optBoolean("IsDoorStep") ? c.getDouble("HomeDeliveryAmount") : 0;
        double dropOff = q.optBoolean("IsDropOff") ? c.getDouble("PickUpAmount") : 0;
        double helmet = q.optBoolean("IsHelmetRequire") ? c.optDouble("HelmetCharges", 0) : 0;
        double extras = 0;
        List<String> chosen = Arrays.asList(q.optString("Amenities").replace(" ", "").split(","));
        JSONArray offered = amenities(model(c.getString("CarModelId")).getString("HubId"), start, end);
        for (int i = 0; i < offered.length(); i++) {
            JSONObject a = offered.getJSONObject(i);
            if (chosen.contains(a.getString("TypeID"))) extras += a.getDouble("Price");
        }
        double vat = gst(c, fare - discount), deposit = c.getDouble("SecurityDepositAmount");
        double vatAll = round2(vat + gst(c, delivery) + gst(c, dropOff) + gst(c, helmet));
        double total = round2(fare - discount + deposit + delivery + dropOff + extras + helmet + vatAll);
        q.put("CouponCode", promo == null ? "" : promo.getString("Code")).put("Tariff", fare)
                .put("DiscountedAmount", discount).put("VatOnTariff", vat).put("SecurityAmount", deposit)
                .put("DoorStepServiceCharges", delivery).put("VatOnDelivery", gst(c, delivery))
                .put("DropOffAmount", dropOff).put("DropOffVat", gst(c, dropOff)).put("AmenitiesAmount", extras)
                .put("HelmetAmount", helmet).put("BookingVat", vatAll)
                .put("EstimatedBookingFee", total);
    }

    // ---- Tariff ----

    private JSONObject plans() throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < plans.length(); i++) {
            JSONObject p = plans.getJSONObject(i);
            out.put(new JSONObject().put("Text", p.getString("Text")).put("Value", p.getString("Value")));
        }
        return new JSONObject().put("Result", out);
    }

    /** The city's vehicles (one model or all, carModelId 0) with their card of PlanId: a bare array. */
    private JSONArray tariff(JSONObject in) throws JSONException {
        String modelId = in.optString("carModelId", "0");
        JSONArray out = new JSONArray();
        for (int i = 0; i < models.length(); i++) {
            JSONObject m = models.getJSONObject(i), c = card(m.getString("CarModelId"), in.optInt("PlanId"));
            boolean wanted = modelId.equals("0") || modelId.isEmpty() || modelId.equals(m.getString("CarModelId"));
            if (c == null || !wanted || !hub(m.getString("HubId")).getString("CityId").equals(in.optString("cityid"))) {
                continue;
            }
            double hourly = c.getDouble("HourlyWeekday");
            JSONObject t = new JSONObject().put("Id", c.getString("Id")).put("CarUrl", m.getString("ImageUrl"))
                    .put("CarModelName", m.getString("CarModel")).put("FuelType", m.getString("FuelTypeName"))
                    .put("HourlyWeekday", hourly).put("HourlyWeekend", c.getDouble("HourlyWeekend"))
                    .put("DailyFixed", hourly * 24).put("WeeklyFixed", hourly * 24 * 7)
                    .put("MonthlyFixed", hourly * 24 * 30).put("IsDailyFixed", false).put("IsWeeklyFixed", false)
                    .put("IsMonthlyFixed", false).put("PeakSeason", false)
                    .put("HomeDeliveryAmount", c.getDouble("HomeDeliveryAmount"))
                    .put("SecurityDepositAmount", c.getDouble("SecurityDepositAmount"))
                    .put("CreatedOn", loadedOn).put("ModifiedOn", loadedOn).put("CreatedBy", "admin")
                    .put("ModifiedBy", "admin");
            for (String k : "CarModelId TransmissionSystem SeatingCapacity LuggageCapacity FuelTypeName".split(" ")) {
                t.put(k, m.getString(k));
            }
            out.put(t);
        }
        return out;
    }

    // ---- Search ----

    /**
     * The city's models of the vehicle type (one model or hub if named), each free (some unit free in the
     * window, the booking being modified left out) or booked out. With no VehicleType (the modify and Pending
     * re-searches) the named model's type is searched, else cars, and listed as cars: the Pending tab reads
     * only CarSearchResults, also for a bike.
     */
    private JSONObject search(JSONObject in) throws JSONException {
        LocalDateTime start = parseDate(in.optString("StartDateTime")), end = parseDate(in.optString("EndDateTime"));
        String city = in.optString("CityId"), modelId = in.optString("CarModelId", "0");
        String hubId = in.optString("HubId", "0");
        JSONObject named = model(modelId);
        String type = in.optString("VehicleType", named == null ? "1" : named.getString("VehicleType"));
        boolean valid = start != null && end != null && start.isBefore(end);
        JSONArray free = new JSONArray(), booked = new JSONArray(), fleet = new JSONArray(), categories = new JSONArray();
        for (int i = 0; i < hubs.length(); i++) {
            if (hubs.getJSONObject(i).getString("CityId").equals(city)) fleet.put(hubs.getJSONObject(i));
        }
        for (int i = 0; i < models.length() && valid; i++) {
            JSONObject m = models.getJSONObject(i), hub = hub(m.getString("HubId"));
            String id = m.getString("CarModelId");
            if (!hub.getString("CityId").equals(city) || !m.getString("VehicleType").equals(type)) continue;
            categories.put(new JSONObject().put("Id", id).put("Name", m.getString("CarModel")));
            boolean otherHub = !hubId.equals("0") && !hubId.isEmpty() && !hubId.equals(hub.getString("Id"));
            if ((named != null && !id.equals(modelId)) || otherHub) continue;
            JSONObject v = vehicle(m, hub, start, end);
            if (v.getJSONArray("RateCards").length() == 0) continue;
            (freeUnit(id, start, end, in.optString("BookingId")) != null ? free : booked).put(v);
        }
        JSONArray none = new JSONArray();
        boolean cars = type.equals("1") || !in.has("VehicleType");
        JSONObject result = new JSONObject().put("FleetCities", fleet).put("VehicleCategories", categories)
                .put("CarSearchResults", cars ? free : none).put("BikeSearchResult", cars ? none : free)
                .put("BookedVehicles", booked).put("BookedCars", cars ? booked : none);
        Object error = valid ? JSONObject.NULL : "Choose an end after the start";
        return new JSONObject().put("Result", result).put("Error", error);
    }

    /** A search element: the model, its hub and its rate cards priced for the window (plans it is long enough for). */
    private JSONObject vehicle(JSONObject m, JSONObject hub, LocalDateTime start, LocalDateTime end)
            throws JSONException {
        boolean car = m.getString("VehicleType").equals("1");
        JSONObject v = new JSONObject().put("Address", hub.getString("Address"))
                .put("TatHours", settings.getInt(car ? "TATHours" : "TATHoursBike"))
                .put("MinBookingHours", settings.getInt(car ? "MinBookingHours" : "MinBookingHoursbike"));
        for (String k : ("CarModel TransmissionSystem FuelTypeName SeatingCapacity LuggageCapacity ImageUrl CarModelId"
                + " HubId").split(" ")) {
            v.put(k, m.getString(k));
        }
        JSONArray rateCards = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject c = cards.getJSONObject(i), plan = find(plans, "Value", c.getString("PlanId"));
            boolean other = !c.getString("CarModelId").equals(m.getString("CarModelId"));
            if (other || hours(start, end) < plan.optInt("MinHours")) continue;
            double fare = fare(c, start, end), delivery = c.getDouble("HomeDeliveryAmount");
            double pickUp = c.getDouble("PickUpAmount");
            int kmPerHour = c.optInt("FreeKmPerHour");
            rateCards.put(new JSONObject().put("Id", c.getString("Id")).put("PlanId", c.getInt("PlanId"))
                    .put("IsUnlimited", c.getBoolean("IsUnlimited")).put("Price", fare)
                    .put("TotalVatAmount", gst(c, fare)).put("Vat", c.getDouble("Vat"))
                    .put("FreeKmsAllowed", kmPerHour).put("FreeKmPerDay", kmPerHour * 24)
                    .put("ExtraKmCharges", c.getDouble("ExtraKmCharges")).put("HomeDeliveryAmount", delivery)
                    .put("PickUpAmount", pickUp).put("SecurityDepositAmount", c.getDouble("SecurityDepositAmount"))
                    .put("GstOnDelivery", gst(c, delivery)).put("GstOnPickUp", gst(c, pickUp))
                    .put("IsVatOnDelivery", true).put("HelmetCharges", c.optDouble("HelmetCharges", 0)));
        }
        return v.put("RateCards", rateCards);
    }

    // ---- Checkout ----

    private JSONObject availableAmenities(JSONObject in) throws JSONException {
        LocalDateTime start = parseDate(in.optString("StartDateTime")), end = parseDate(in.optString("EndDateTime"));
        if (start == null || end == null || !start.isBefore(end)) {
            return new JSONObject().put("Result", new JSONArray()).put("Error", "Choose an end after the start");
        }
        JSONArray offered = amenities(in.optString("HubId"), start, end);
        return new JSONObject().put("Result", offered).put("Error", JSONObject.NULL);
    }

    /** Records what the customer is about to book; its LeadCode is the reply's Identity. */
    private JSONObject lead(StubServer server, JSONObject in) throws JSONException {
        JSONObject c = card(in.optString("RateCardId"));
        LocalDateTime start = parseDate(in.optString("StartDateTime")), end = parseDate(in.optString("EndDateTime"));
        if (server.customerById(in.optString("CustomerId")) == null || c == null
                || !c.getString("CarModelId").equals(in.optString("CarModelId"))
                || start == null || end == null || !start.isBefore(end)) {
            return new JSONObject().put("Result", "Failed").put("Error", "Unknown customer, vehicle or dates");
        }
        String code = "L" + (1001 + leads.length());
        leads.put(new JSONObject().put("LeadCode", code).put("CustomerId", in.getString("CustomerId"))
                .put("RateCardId", c.getString("Id")).put("StartDateTime", formatDate(start))
                .put("EndDateTime", formatDate(end))
                .put("IsDoorStep", in.optInt("IsDoorStep") == 1).put("CreatedOn", formatDate(LocalDateTime.now())));
        return new JSONObject().put("Result", "Success").put("Identity", code).put("Error", JSONObject.NULL);
    }

    /** Discount of a known code on the lead's fare and the GST recomputed after it; the lead keeps the code. */
    private JSONObject applyPromo(JSONObject in) throws JSONException {
        JSONObject lead = lead(in.optString("LeadCode"));
        String code = in.optString("PromoCode").trim().toUpperCase(Locale.ROOT);
        String problem = lead == null || !lead.getString("CustomerId").equals(in.optString("CustomerId"))
                ? "Please start the booking again" : find(promos, "Code", code) == null ? "Invalid promo code" : null;
        if (problem != null) {
            JSONObject error = new JSONObject().put("Message", problem);
            return new JSONObject().put("Result", new JSONObject()).put("Error", error);
        }
        JSONObject q = new JSONObject(lead.toString()).put("CouponCode", code);
        quote(q);
        lead.put("CouponCode", code);
        JSONObject result = new JSONObject().put("CouponDiscountAmount", q.getDouble("DiscountedAmount"))
                .put("TotalVatAmount", q.getDouble("VatOnTariff"));
        return new JSONObject().put("Result", result).put("Error", JSONObject.NULL);
    }
}
