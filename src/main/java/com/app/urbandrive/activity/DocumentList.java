package com.app.urbandrive.activity;

import com.app.urbandrive.R;
import com.app.urbandrive.constants.DocumentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's identity documents (types 1 to 3 of DocumentType) from the JSON array text
 * of "document"; the row that opens it reads "Passport" for the Other nationality.
 */
public class DocumentList extends DrivingLicenseList {

    @Override
    protected String title(int nationality) {
        return nationality == 1 ? "Passport" : getString(R.string.document);
    }

    @Override
    protected String extra() {
        return "document";
    }

    @Override
    protected String describe(JSONObject entry) throws JSONException {
        String type = entry.getString("DocumentTypeId");
        String name = type.equals(DocumentType.PASSPORT) ? "Passport" : type.equals(DocumentType.ADHARCARD) ? "Aadhaar card"
                : type.equals(DocumentType.VOTERID) ? "Voter ID" : null;
        return name == null ? null : row(name, entry);
    }

    protected String row(String name, JSONObject entry) throws JSONException {
        return row(name, entry.getString("DocNumber"), entry.getString("DocExpiredOn"), entry.getString("IsVerified"));
    }
}
