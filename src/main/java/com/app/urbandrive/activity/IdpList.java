package com.app.urbandrive.activity;

import com.app.urbandrive.R;
import com.app.urbandrive.constants.DocumentType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the customer's international driving permits: the documents of type IDP in "document".
 */
public class IdpList extends DocumentList {

    @Override
    protected String title(int nationality) {
        return getString(R.string.idp);
    }

    @Override
    protected String describe(JSONObject entry) throws JSONException {
        return entry.getString("DocumentTypeId").equals(DocumentType.IDP) ? row("International driving permit", entry) : null;
    }
}
