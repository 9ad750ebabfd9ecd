package com.ellalor.game.match_flags_plus.common;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 汎用用途クラス
 */
public class Utils {
	private final static String TAG = "Utils";

	/**
	 * @param str
	 * @return True - str is number
	 */
	public static boolean isNumeric(String str) {
		for (char c : str.toCharArray()) {
			if (!Character.isDigit(c))
				return false;
		}
		return !str.isEmpty();
	}

	/**
	 * Check null or empty string
	 * 
	 * @param str
	 */
	public static boolean checkNullOrEmpty(String str) {
		Log.d(TAG, "checkNullOrEmpty() called");
		return (null == str || str.trim().equals(""));
	}

	public static boolean checkEqualString(String str1, String str2) {
		Log.d(TAG, "checkEqualString() call");
		return (str1.equals(str2));
	}

	/**
	 * Copy file
	 * 
	 * @param in
	 * @param out
	 * @throws IOException
	 */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		Log.d(TAG, "copy() start");
		byte buf[] = new byte[1024];
		int len;
		while ((len = in.read(buf)) > 0) {
			out.write(buf, 0, len);
		}
		out.flush();
		out.close();
		in.close();
		Log.d(TAG, "copy() end");
	}

	public static class LoadData extends AsyncTask<String, Void, Void> {

		public static ProgressDialog dialog;

		protected void initDialog() {

		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (Utils.LoadData.dialog != null && Utils.LoadData.dialog.isShowing()) {
				Utils.LoadData.dialog.dismiss();
			}
		}
	}

	// //////////////////////////////////////////////////////////////////////////////////////////////////
	// For encryption
	// //////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * 
	 * @param score Data to be encryption
	 * @param publicKey, privateKey Data key for encryption
	 * @return String Data
	 */
	public static String encryptionScore(String score, String publicKey, String privateKey) {
		String result;
		String[] encryp = getEncryp(privateKey, publicKey);
		String enScore = encryptionScoreOgr(score);
		result = encryp[0] + enScore + encryp[1];
		return result;
	}

	/**
	 * 
	 * @param score Data to be encryption
	 * @return encryted data
	 */
	private static String encryptionScoreOgr(String score) {
		String encrypScore = "";
		encrypScore = encrypScore + getAllPositioinEven(score, true);
		encrypScore = reverseString(encrypScore + getAllPositioinEven(score, false));
		return encrypScore;
	}

	/**
	 * Builds a prefix and a suffix by interleaving 4 chars of the key with
	 * 6 chars of the date.
	 * 
	 * @param pKey
	 * @param date
	 * @return reversed prefix and reversed suffix, 5 chars each
	 */
	private static String[] getEncryp(String pKey, String date) {
		String[] encryp = {"", ""};
		String temp1 = "";
		String temp2 = "";

		temp1 = temp1 + date.charAt(0);
		temp1 = temp1 + pKey.charAt(0);
		temp1 = temp1 + date.charAt(2);
		temp1 = temp1 + pKey.charAt(2);
		temp1 = temp1 + date.charAt(4);

		temp2 = temp2 + date.charAt(1);
		temp2 = temp2 + pKey.charAt(1);
		temp2 = temp2 + date.charAt(3);
		temp2 = temp2 + pKey.charAt(3);
		temp2 = temp2 + date.charAt(5);

		encryp[0] = reverseString(temp1);
		encryp[1] = reverseString(temp2);

		return encryp;
	}

	/**
	 * Gets character of even position.
	 * 
	 * @param str
	 *            Data to be encrypting
	 * @param isEven
	 *            True - Gets even position. False - Get odd position
	 * @return
	 */
	public static String getAllPositioinEven(String str, boolean isEven) {
		String posEven = "";
		int i = 0;
		if (!isEven) {
			i = 1;
		}
		for (; i < str.length(); i = i + 2) {
			posEven = posEven + str.charAt(i);
		}
		return posEven;
	}

	/**
	 * Gets reverse string
	 */
	public static String reverseString(String str) {
		String reverseS = "";
		for (int i = (str.length() - 1); i >= 0; i--) {
			reverseS = reverseS + str.charAt(i);
		}
		return reverseS;
	}

	public static String getCurrentTime() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat dateFormat = new SimpleDateFormat("hhmmss");
		return dateFormat.format(calendar.getTime()).toString();
	}
}
