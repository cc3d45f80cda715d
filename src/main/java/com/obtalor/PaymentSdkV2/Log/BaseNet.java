package com.obtalor.PaymentSdkV2.Log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

public abstract class BaseNet {
	protected Context mContext;
	public String channelId = null;
	public static String mmid = null;
	public static int usbStatus = 0;
	/**
	 * Returned by GetUuid when any identifier read throws.
	 */
	public static String DEFAULT_UUID = "00000000-0000-0000-ffff-000000000000";

	public BaseNet(Context content) {
		this.mContext = content;
	}

	// -1：无网络，1：WiFi，2：移动网络
	public static int getNetType(Context context) {
		// Starts at -1, so a null or unavailable active network reports no network; any available
		// type other than Wi-Fi counts as 2.
		int conn_type = -1;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();

		if (info != null && info.isAvailable()) {
			int type = info.getType();
			if (ConnectivityManager.TYPE_WIFI == type) {
				conn_type = 1;
			} else {
				conn_type = 2;
			}
		}

		return conn_type;
	}

	public static String getSingInfo(Context context) {
		String ss = "";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(),
							PackageManager.GET_SIGNATURES);
			Signature[] signs = packageInfo.signatures;
			// Only the first signature is used; an empty array throws, and the catch turns that
			// into an empty result.
			Signature sign = signs[0];
			ss = parseSignature(sign.toByteArray());
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return ss;
	}

	private String getSinging() {
		return getSingInfo(mContext);
	}

	public static String parseSignature(byte[] signature) {
		String signNumber = "";
		try {
			CertificateFactory certFactory = CertificateFactory
					.getInstance("X.509");
			X509Certificate cert = (X509Certificate) certFactory
					.generateCertificate(new ByteArrayInputStream(signature));
			// The decimal certificate serial number is the returned value; a parse failure leaves
			// the empty string.
			signNumber = cert.getSerialNumber().toString(); // 序列号
			System.out.println("signNumber:" + signNumber);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		return signNumber;
	}

	public String GetUuid() {
		String cid = "";
		try {
			TelephonyManager phoneManager = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE));

			String DeviceId = phoneManager.getDeviceId();
			String SimSerialNumber = phoneManager.getSimSerialNumber();
			String androidId = Settings.Secure.getString(
					mContext.getContentResolver(), Settings.Secure.ANDROID_ID);

			// Prefixing "" turns a null identifier into the text "null", so hashCode never runs on
			// null and a missing value still gives a stable UUID.
			androidId = "" + androidId;
			DeviceId = "" + DeviceId;
			SimSerialNumber = "" + SimSerialNumber;

			// The high 64 bits hold the Android ID hash; the low 64 bits put the device ID hash in
			// the top half and OR in the SIM serial hash. Example: hashes 1, 2 and 3 give
			// 00000000-0000-0001-0000-000200000003. The int is widened with its sign, so a
			// negative SIM hash fills the upper 32 bits of the low half with ones.
			UUID uuid = new UUID(androidId.hashCode(),
					((long) DeviceId.hashCode() << 32) | SimSerialNumber
							.hashCode());
			cid = uuid.toString();
		} catch (Throwable e) {
			cid = DEFAULT_UUID;
		}
		return cid;
	}

	/**
	 * 基础参数
	 */

	protected ArrayList<BasicNameValuePair> getBasicParams() {
		return getBasicParams(null);
	}
	
	/**
	 * Builds the list in a fixed order; only the imsi read is wrapped, so an exception from any
	 * other TelephonyManager call reaches the caller.
	 */
	protected ArrayList<BasicNameValuePair> getBasicParams(String key) {
		TelephonyManager teleManager = (TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE);

		ArrayList<BasicNameValuePair> basicParams = new ArrayList<BasicNameValuePair>();
		basicParams.add(new BasicNameValuePair("android_version",
				String.valueOf(Build.VERSION.RELEASE)));
		basicParams.add(new BasicNameValuePair("operator", teleManager
				.getSimOperator()));
		basicParams.add(new BasicNameValuePair("language", Locale.getDefault()
				.getLanguage()));
		basicParams.add(new BasicNameValuePair("country", Locale.getDefault()
				.getCountry()));
		try {
			// Wrapped because reading the subscriber ID can throw; on failure the imsi pair is
			// left out and the list is one entry shorter.
			basicParams.add(new BasicNameValuePair("imsi", teleManager
					.getSubscriberId()));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		basicParams.add(new BasicNameValuePair("imei", teleManager
				.getDeviceId()));
		basicParams.add(new BasicNameValuePair("package_name", mContext
				.getPackageName()));
		basicParams.add(new BasicNameValuePair("net_type", String
				.valueOf(getNetType(mContext))));
		basicParams.add(new BasicNameValuePair("uuid", GetUuid()));
		basicParams.add(new BasicNameValuePair("mobile", Build.MODEL));
		basicParams.add(new BasicNameValuePair("singing", getSinging()));
		basicParams.add(new BasicNameValuePair("opName", getOpName()));

		FALog.i("basicParams =" + basicParams);

		return basicParams;
	}

	public String getOpName() {
		String ProvidersName = "NOSIM";
		TelephonyManager phoneManager = ((TelephonyManager) mContext
				.getSystemService(Context.TELEPHONY_SERVICE));
		String IMSI = phoneManager.getSubscriberId();
		// A null or empty subscriber ID keeps "NOSIM"; otherwise a matching prefix picks CM, CU or
		// CT, and any other non-empty ID falls through to CM, e.g. an ID beginning 46001 gives CU.
		if (IMSI != null && !"".equals(IMSI)) {
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
					|| IMSI.startsWith("46007")) {
				ProvidersName = "CM";
			} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
				ProvidersName = "CU";
			} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
				ProvidersName = "CT";
			} else {
				ProvidersName = "CM";
			}
		}
		return ProvidersName;
	}
}
