/*
 * SAX handler that reads a settings XML and copies the trimmed text of each recognised element
 * into a static field of Settings. All those recognised elements share one temp builder, which is
 * recreated at each recognised start tag and read at the matching end tag. When the setting
 * element closes, saveToPref() writes the Settings fields to the default SharedPreferences.
 * Elements must close before setting closes for their values to be saved; values parsed later only
 * reach Settings.
 */
package com.caldero.T34.gardenplants.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caldero.T34.gardenplants.Settings;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SettingXMLHandler extends DefaultHandler {
	// xml
	private static final String TAG_SETTING = "setting";
	/**
	 * Element names are matched against localName, so the parser must be namespace aware.
	 */
	private static final String TAG_ADIMAGE2 = "adImage2";
	private static final String TAG_ADLINK2 = "adLink2";
	private static final String TAG_APPNAME = "appName";
	private static final String TAG_SHOWADBANNER = "showAdBanner";
	private static final String TAG_QUIZMODE = "quizMode";
	// popup info
	private static final String TAG_POPSHOW = "aPopShow";
	private static final String TAG_POPBUTTON = "aPopButton";
	private static final String TAG_POPLEFT = "aPopLeft";
	private static final String TAG_POPMESSAGE = "aPopMessage";
	private static final String TAG_POPRIGHT = "aPopRight";
	private static final String TAG_POPSUBJECT = "aPopSubject";
	private static final String TAG_POPTYPE = "aPopType";
	private static final String TAG_POPID = "aPopID";
	private static final String TAG_POPLINKANDROID = "aPopLink";

	// control variable
	private boolean TAG_ADIMAGE2entered;
	private boolean TAG_ADLINK2entered;
	private boolean TAG_APPNAMEentered;
	private boolean TAG_SHOWADBANNERentered;
	private boolean TAG_QUIZMODEentered;
	private boolean TAG_POPSHOWentered;
	private boolean TAG_POPBUTTONentered;
	private boolean TAG_POPLEFTentered;
	private boolean TAG_POPMESSAGEentered;
	private boolean TAG_POPRIGHTentered;
	private boolean TAG_POPSUBJECTentered;
	private boolean TAG_POPTYPEentered;
	private boolean TAG_POPIDentered;
	private boolean TAG_POPLINKANDROIDentered;

	// data
	private StringBuilder temp;

	// other
	private Context context;

	private boolean done;



	public SettingXMLHandler(Context context) {
		this.context = context;
	}

	/**
	 * Only resets the flag; Settings values from a previous parse stay until overwritten.
	 */
	public void init() {
		done = false;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Each recognised start tag replaces temp, so text from the previous element cannot leak
		// into this one.
		if (TAG_APPNAME.equals(localName)) {
			TAG_APPNAMEentered = true;
			temp = new StringBuilder();

		} else if (TAG_ADIMAGE2.equals(localName)) {
			TAG_ADIMAGE2entered = true;
			temp = new StringBuilder();
		} else if (TAG_ADLINK2.equals(localName)) {
			TAG_ADLINK2entered = true;
			temp = new StringBuilder();
		} else if (TAG_SHOWADBANNER.equals(localName)) {
			TAG_SHOWADBANNERentered = true;
			temp = new StringBuilder();
		} else if (TAG_QUIZMODE.equals(localName)) {
			TAG_QUIZMODEentered = true;
			temp = new StringBuilder();
		} 
		//popup info
		else if (TAG_POPSHOW.equals(localName)) {
			TAG_POPSHOWentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPTYPE.equals(localName)) {
			TAG_POPTYPEentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPID.equals(localName)) {
			TAG_POPIDentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPSUBJECT.equals(localName)) {
			TAG_POPSUBJECTentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPMESSAGE.equals(localName)) {
			TAG_POPMESSAGEentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPBUTTON.equals(localName)) {
			TAG_POPBUTTONentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPLEFT.equals(localName)) {
			TAG_POPLEFTentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPRIGHT.equals(localName)) {
			TAG_POPRIGHTentered = true;
			temp = new StringBuilder();
		} else if (TAG_POPLINKANDROID.equals(localName)) {
			TAG_POPLINKANDROIDentered = true;
			temp = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {

		// Text outside recognised elements is ignored, because all flags are false there.
		if (TAG_APPNAMEentered) {
			temp.append(ch, start, length);
		} else if (TAG_ADIMAGE2entered) {
			temp.append(ch, start, length);
		} else if (TAG_ADLINK2entered) {
			temp.append(ch, start, length);
		} else if (TAG_SHOWADBANNERentered) {
			temp.append(ch, start, length);
		} else if (TAG_QUIZMODEentered) {
			temp.append(ch, start, length);
		} 
		// popups
		else if (TAG_POPSHOWentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPTYPEentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPIDentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPSUBJECTentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPMESSAGEentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPBUTTONentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPLEFTentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPRIGHTentered) {
			temp.append(ch, start, length);
		} else if (TAG_POPLINKANDROIDentered) {
			temp.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {

		// The first four checks are separate ifs, and the quizMode if heads an else chain through
		// the popup names; because each name matches at most one branch, every end tag makes at
		// most one assignment.
		if (TAG_APPNAME.equals(localName)) {
			TAG_APPNAMEentered = false;
			// trim() strips surrounding whitespace, so " My App " becomes "My App".
			Settings.APPNAME = temp.toString().trim();
		}

		if (TAG_ADIMAGE2.equals(localName)) {
			TAG_ADIMAGE2entered = false;
			Settings.ADIMAGE2 = temp.toString().trim();
		}
		if (TAG_ADLINK2.equals(localName)) {
			TAG_ADLINK2entered = false;
			Settings.ADLINK2 = temp.toString().trim();
		}
		if (TAG_SHOWADBANNER.equals(localName)) {
			TAG_SHOWADBANNERentered = false;
			Settings.SHOWADBANNER = temp.toString().trim();
		}
		if (TAG_QUIZMODE.equals(localName)) {
			TAG_QUIZMODEentered = false;
			Settings.QUIZMODE = temp.toString().trim();
		} 
		//popups
		else if (TAG_POPSHOW.equals(localName)) {
			TAG_POPSHOWentered = false;
			Settings.POPSHOW = temp.toString().trim();
		} else if (TAG_POPTYPE.equals(localName)) {
			TAG_POPTYPEentered = false;
			Settings.POPTYPE = temp.toString().trim();
		} else if (TAG_POPID.equals(localName)) {
			TAG_POPIDentered = false;
			Settings.POPID = temp.toString().trim();
		} else if (TAG_POPSUBJECT.equals(localName)) {
			TAG_POPSUBJECTentered = false;
			Settings.POPSUBJECT = temp.toString().trim();
		} else if (TAG_POPMESSAGE.equals(localName)) {
			TAG_POPMESSAGEentered = false;
			Settings.POPMESSAGE = temp.toString().trim();
		} else if (TAG_POPBUTTON.equals(localName)) {
			TAG_POPBUTTONentered = false;
			Settings.POPBUTTON = temp.toString().trim();
		} else if (TAG_POPLEFT.equals(localName)) {
			TAG_POPLEFTentered = false;
			Settings.POPLEFT = temp.toString().trim();
		} else if (TAG_POPRIGHT.equals(localName)) {
			TAG_POPRIGHTentered = false;
			Settings.POPRIGHT = temp.toString().trim();
		} else if (TAG_POPLINKANDROID.equals(localName)) {
			TAG_POPLINKANDROIDentered = false;
			Settings.POPLINKANDROID = temp.toString().trim();
		} else if (TAG_SETTING.equals(localName)) {
			saveToPref();
		}
		
		
	}

	/**
	 * Writes every field at once, so an element absent from the XML saves whatever Settings
	 * already held for it.
	 */
	private void saveToPref() {
		 SharedPreferences prefs  = PreferenceManager.getDefaultSharedPreferences(context);
		 SharedPreferences.Editor editor =  prefs.edit();
		// save to pref
		//popups
		 editor.putString("POPSHOW", Settings.POPSHOW);
		 editor.putString("POPTYPE", Settings.POPTYPE);
		 // The key differs from the field name; readers must use "POPID_O".
		 editor.putString("POPID_O", Settings.POPID);
		 editor.putString("POPSUBJECT", Settings.POPSUBJECT);
		 editor.putString("POPMESSAGE", Settings.POPMESSAGE);
		 editor.putString("POPBUTTON", Settings.POPBUTTON);
		 editor.putString("POPLEFT", Settings.POPLEFT);
		 editor.putString("POPRIGHT", Settings.POPRIGHT);
		 editor.putString("POPLINKANDROID", Settings.POPLINKANDROID);
		 // app name
		 editor.putString("APPNAME", Settings.APPNAME);		 
		 editor.putString("ADIMAGE2", Settings.ADIMAGE2);		 
		 editor.putString("ADLINK2", Settings.ADLINK2);
		 editor.putString("SHOWADBANNER", Settings.SHOWADBANNER);
		 editor.putString("QUIZMODE", Settings.QUIZMODE);
		 // ADVID is never set by this handler, so its current Settings value is saved.
		 editor.putString("ADVID", Settings.ADVID);
		 // commit() writes synchronously and returns a success flag, which is ignored here.
		 editor.commit();
		
	}



	public boolean isDone() {
		return done;
	}

}
