/*
 * Shows the signed-in customer's profile and lets them open the edit screen. When the view is
 * created, the text views are bound, a request carrying the user's ID is posted with request code
 * 1, and the listeners are attached. When the response arrives, its "Result" object is copied into
 * a ModelCustomerDetail and ten text views are filled from it. Both edit controls open
 * UpdateProfileActivity with whatever those views show at that moment, which is layout text if the
 * response has not arrived yet.
 */
package com.app.urbandrive.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.urbandrive.R;
import com.app.urbandrive.activity.UpdateProfileActivity;
import com.app.urbandrive.asynctask.AsyncPostDataFragmentJsonResponse;
import com.app.urbandrive.listeners.ListenerPostData;
import com.app.urbandrive.models.ModelCustomerDetail;
import com.app.urbandrive.utils.AppUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentProfileTab extends Fragment implements ListenerPostData {

	Context context;
	RelativeLayout rl_document;
	TextView txt_name,txt_email,text_update,txt_mobile,txt_profession,txt_anniversary,txt_company_email,txt_company_detail,txt_twitter,txt_facebook,txt_linkedin;
	/**
	 * Keeps the last "Result" object from a response; it is null after a response without one.
	 */
	JSONObject result;
	ArrayList<ModelCustomerDetail> arrayListDetail;
	/**
	 * A fresh instance replaces this one on each successful response.
	 */
	ModelCustomerDetail modelCustomerDetail;
	FloatingActionButton floatingActionButton;
	Toolbar toolbar;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_profile_tab, container, false);
		context = getActivity();
		// init must run before setListener, because the listeners attach to views that init looks
		// up; init also starts the fetch.
		init(v);
		setListener();
		return v;
	}


	private void init(View view){

		rl_document = (RelativeLayout) view.findViewById(R.id.rl_document);
		txt_name = (TextView) view.findViewById(R.id.txt_name);
		txt_email = (TextView) view.findViewById(R.id.txt_email);
		txt_mobile = (TextView) view.findViewById(R.id.txt_mobile);
		txt_anniversary = (TextView) view.findViewById(R.id.txt_anniversary);
		txt_profession = (TextView) view.findViewById(R.id.txt_profession);
		txt_company_detail = (TextView) view.findViewById(R.id.txt_company_detail);
		txt_company_email = (TextView) view.findViewById(R.id.txt_company_email);
		txt_twitter = (TextView) view.findViewById(R.id.txt_twitter);
		txt_linkedin = (TextView) view.findViewById(R.id.txt_linkedin);
		txt_facebook = (TextView) view.findViewById(R.id.txt_facebook);
		text_update= (TextView)view.findViewById(R.id.text_update);
		floatingActionButton= (FloatingActionButton)view.findViewById(R.id.btnEditProfile);
		// The fetch starts only after every view is found, because the response handler writes
		// into these fields.
		getCustomerDetail();
	}

	/**
	 * Passes each view's current CharSequence as an extra; the anniversary value goes under the
	 * key "anniversary_date" and the others use plain lower-case keys.
	 */
	private void sendData() {
		Intent mIntent = new Intent(context, UpdateProfileActivity.class);
		mIntent.putExtra("name", txt_name.getText());
		mIntent.putExtra("email", txt_email.getText());
		mIntent.putExtra("mobile", txt_mobile.getText());
		mIntent.putExtra("anniversary_date", txt_anniversary.getText());
		mIntent.putExtra("twitter", txt_twitter.getText());
		mIntent.putExtra("linkedin", txt_linkedin.getText());
		mIntent.putExtra("facebook", txt_facebook.getText());
		mIntent.putExtra("profession", txt_profession.getText());
		mIntent.putExtra("company_detail", txt_company_detail.getText());
		mIntent.putExtra("company_email", txt_company_email.getText());
		startActivity(mIntent);

	}

	/**
	 * Both the update text and the floating button run the same sendData path.
	 */
	private void setListener(){
		text_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendData();
			}
		});

		floatingActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendData();

			}
		});
	}

	/**
	 * Without a network connection this shows a toast and sends nothing. Otherwise it posts a body
	 * holding only the user's ID to the URL made of the base and path string resources. Any
	 * exception while building the request is printed and swallowed, so the screen stays unfilled
	 * with no message.
	 */
	private void getCustomerDetail(){

		if(AppUtils.isNetworkAvailable(context)){
			try {
				JSONObject propertyObj = new JSONObject();
				propertyObj.put("ID", AppUtils.getUserId(context));

				JSONObject jsonObject = new JSONObject();
				jsonObject.put("Obj", propertyObj);

				// Request code 1 is the value onPostRequestSucess checks before parsing.
				new AsyncPostDataFragmentJsonResponse(context, this, 1,propertyObj,getString(R.string.url_base_new)+getString(R.string.getCustomerDetail));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			Toast.makeText(context, getString(R.string.message_network_problem), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Parses the response text as JSON; any other request code is ignored.
	 */
	@Override
	public void onPostRequestSucess(int method, String response) {
		if(method==1){
			try {
				JSONObject jObject = new JSONObject(response);
				// optJSONObject gives null when "Result" is missing or is not an object, so that case
				// reaches the else branch and its toast.
				result = jObject.optJSONObject("Result");

				if(result!=null){

					modelCustomerDetail = new ModelCustomerDetail();

					// getString throws JSONException when a key is absent, and the getBoolean for
					// IsSMSVerified throws unless the value is a boolean or the text "true" or
					// "false". Any such throw jumps to the catch, skipping every later setter and
					// all view updates, so the views keep their earlier text. Numbers and booleans
					// read with getString come back as their text form.
					modelCustomerDetail.setId(result.getString("Id"));
					modelCustomerDetail.setCustomerCode(result.getString("CustomerCode"));
					modelCustomerDetail.setCustomerType(result.getString("CustomerType"));
					modelCustomerDetail.setIsSocial(result.getString("IsSocial"));
					modelCustomerDetail.setLatitude(result.getString("Latitude"));
					modelCustomerDetail.setLongitude(result.getString("Longitude"));
					modelCustomerDetail.setDeviceType(result.getString("DeviceType"));
					modelCustomerDetail.setDeviceToken(result.getString("DeviceToken"));
					modelCustomerDetail.setSocialType(result.getString("SocialType"));
					modelCustomerDetail.setFacebookId(result.getString("FacebookId"));
					modelCustomerDetail.setGplusId(result.getString("GplusId"));
					modelCustomerDetail.setIsEmailVerified(result.getString("IsEmailVerified"));
					modelCustomerDetail.setIsActivated(result.getString("IsActivated"));
					modelCustomerDetail.setIsApproved(result.getString("IsApproved"));
					modelCustomerDetail.setSMSVerified(result.getBoolean("IsSMSVerified"));
					modelCustomerDetail.setEmailVerifiedOn(result.getString("EmailVerifiedOn"));
					modelCustomerDetail.setApprovedBy(result.getString("ApprovedBy"));
					modelCustomerDetail.setApprovedOn(result.getString("ApprovedOn"));

					modelCustomerDetail.setName(result.getString("Name"));
					modelCustomerDetail.setId(result.getString("Id"));
					modelCustomerDetail.setEMail(result.getString("EMail"));
					modelCustomerDetail.setPhone(result.getString("Phone"));
					modelCustomerDetail.setSmsVerifiedOn(result.getString("SmsVerifiedOn"));
					modelCustomerDetail.setDOB(result.getString("Dob"));
					modelCustomerDetail.setGender(result.getString("Gender"));
					modelCustomerDetail.setIsLicenceApproved(result.getString("IsLicenceApproved"));
					modelCustomerDetail.setLicenceExpiry(result.getString("LicenceExpiry"));
					modelCustomerDetail.setLastLoggedInTime(result.getString("LastLoggedInTime"));
					modelCustomerDetail.setIsDeleted(result.getString("IsDeleted"));
					modelCustomerDetail.setPwdHash(result.getString("PwdHash"));
					modelCustomerDetail.setApproverName(result.getString("ApproverName"));
					modelCustomerDetail.setIpAddress(result.getString("IpAddress"));
					modelCustomerDetail.setPassword(result.getString("Password"));
					modelCustomerDetail.setLicenceId(result.getString("LicenceId"));
					modelCustomerDetail.setTotalBookings(result.getString("TotalBookings"));
					modelCustomerDetail.setCustomerLicences(result.getString("CustomerLicences"));
					modelCustomerDetail.setCustomerDocuments(result.getString("CustomerDocuments"));
					modelCustomerDetail.setCountryId(result.getString("CountryId"));
					modelCustomerDetail.setCountryName(result.getString("CountryName"));
					modelCustomerDetail.setNationality(result.getString("Nationality"));
					modelCustomerDetail.setLicenceType(result.getString("LicenceType"));
					modelCustomerDetail.setDocumentTypeId(result.getString("DocumentTypeId"));
					modelCustomerDetail.setIsVerified(result.getString("IsVerified"));
					modelCustomerDetail.setImages(result.getString("Images"));
					modelCustomerDetail.setIdpValidTill(result.getString("IdpValidTill"));
					modelCustomerDetail.setIdpNo(result.getString("IdpNo"));
					modelCustomerDetail.setVerified(result.getString("Verified"));
					modelCustomerDetail.setLicenceIssuedCountry(result.getString("LicenceIssuedCountry"));
					modelCustomerDetail.setIdpVerified(result.getString("IdpVerified"));
					modelCustomerDetail.setDocExpiredOn(result.getString("DocExpiredOn"));
					modelCustomerDetail.setDocNumber(result.getString("DocNumber"));
					modelCustomerDetail.setOTP(result.getString("OTP"));
					modelCustomerDetail.setCreatedOn(result.getString("CreatedOn"));
					modelCustomerDetail.setModifiedOn(result.getString("ModifiedOn"));
					modelCustomerDetail.setCreatedBy(result.getString("CreatedBy"));
					modelCustomerDetail.setModifiedBy(result.getString("ModifiedBy"));
					modelCustomerDetail.setAnniversary(result.getString("Anniversary"));
					modelCustomerDetail.setTwitterProfile(result.getString("TwitterProfile"));
					modelCustomerDetail.setLinkedInProfile(result.getString("LinkedInProfile"));
					modelCustomerDetail.setFacebookProfile(result.getString("FacebookProfile"));
					modelCustomerDetail.setCompanyIdCard(result.getString("CompanyIdCard"));
					modelCustomerDetail.setProfession(result.getString("Profession"));
					modelCustomerDetail.setCompanyDetail(result.getString("CompanyDetail"));
					modelCustomerDetail.setCompanyEmailId(result.getString("CompanyEmailId"));

					// Views are written first and then blanked where needed. The check ignores
					// case, so for example "Phone": null becomes the text "null" and ends as an
					// empty field, and a value such as "NULL" is blanked too.
					txt_name.setText(modelCustomerDetail.getName());
					txt_email.setText(modelCustomerDetail.getEMail());
					txt_mobile.setText(modelCustomerDetail.getPhone());
					txt_anniversary.setText(modelCustomerDetail.getAnniversary());
					txt_twitter.setText(modelCustomerDetail.getTwitterProfile());
					txt_linkedin.setText(modelCustomerDetail.getLinkedInProfile());
					txt_facebook.setText(modelCustomerDetail.getFacebookProfile());
					txt_profession.setText(modelCustomerDetail.getProfession());
					txt_company_detail.setText(modelCustomerDetail.getCompanyDetail());
					txt_company_email.setText(modelCustomerDetail.getCompanyEmailId());

					// JSON null values come back from getString as the text "null"
					if(modelCustomerDetail.getName().equalsIgnoreCase("null")){
						txt_name.setText("");
					}
					if(modelCustomerDetail.getEMail().equalsIgnoreCase("null")){
						txt_email.setText("");
					}
					if(modelCustomerDetail.getPhone().equalsIgnoreCase("null")){
						txt_mobile.setText("");
					}
					if(modelCustomerDetail.getAnniversary().equalsIgnoreCase("null")){
						txt_anniversary.setText("");
					}
					if(modelCustomerDetail.getTwitterProfile().equalsIgnoreCase("null")){
						txt_twitter.setText("");
					}
					if(modelCustomerDetail.getLinkedInProfile().equalsIgnoreCase("null")){
						txt_linkedin.setText("");
					}
					if(modelCustomerDetail.getFacebookProfile().equalsIgnoreCase("null")){
						txt_facebook.setText("");
					}
					if(modelCustomerDetail.getProfession().equalsIgnoreCase("null")){
						txt_profession.setText("");
					}
					if(modelCustomerDetail.getCompanyDetail().equalsIgnoreCase("null")){
						txt_company_detail.setText("");
					}
					if(modelCustomerDetail.getCompanyEmailId().equalsIgnoreCase("null")){
						txt_company_email.setText("");
					}





				}else{
					// Shown only when "Result" is missing or is not an object; if "Error" is also
					// absent, getString throws, the catch prints it, and no toast appears.
					Toast.makeText(context, jObject.getString("Error"), Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


	@Override
	public void onPostRequestFailed(int method, String message) {

	}



}
