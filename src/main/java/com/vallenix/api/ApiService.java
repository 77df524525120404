/*
 * Calls the server's XML-RPC methods and turns each reply map into either an ApiSuccess wrapping a
 * parsed list or an ErrorResponse. Every call goes through one static client shared by all
 * methods. The constructor (run by the first getInstance) and setBaseUri both rebuild that client,
 * so one of them must run before getProfiles or getLive to reach the selection's endpoint. Each
 * reply is checked by parseError first; only a zero error code lets the reply be parsed as data.
 * Text fields are repaired with decodeUtf8 throughout the model classes.
 */
package com.vallenix.api;

import android.util.Log;

import com.vallenix.api.model.LiveList;
import com.vallenix.api.model.ProfileList;
import com.vallenix.artistapp.core.MediaRegistry;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.Map;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;

public final class ApiService {
	private static URI baseUri;
	private static ApiService instance = null;
	/**
	 * Built when the class loads, while baseUri has not been set yet; later assignments replace
	 * it.
	 */
	private static XMLRPCClient client = new XMLRPCClient(baseUri);
	
	private ApiService() {
		Log.e("cc", MediaRegistry.getInstance().getSelection() + "api/index.php");
		// The endpoint is the current selection string followed by "api/index.php".
		baseUri = URI.create(MediaRegistry.getInstance().getSelection() + "api/index.php");
		client = new XMLRPCClient(baseUri);
	}
	
	public static ApiService getInstance() {
		if (instance == null) {
			instance = new ApiService();
		}
		return instance;
	}
	
	/**
	 * A null reply yields the 4001 failure result. A missing or non-numeric err_cd leaves code at
	 * 0, so null is returned and the caller treats the reply as data. For example, err_cd "12"
	 * gives an ErrorResponse with code 12, the decoded msg and the raw prm.
	 */
	private static ErrorResponse parseError(Map map) {
		if (map == null) {
			return ErrorResponse.failure();
		}
		
		int code = 0;
		try {
			code = Integer.parseInt((String) map.get("err_cd"));
		} catch (NumberFormatException ignore) {
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		if (code == 0) {
			return null;
		}
		
		ErrorResponse errorResponse = new ErrorResponse();
		errorResponse.setCode(code);
		errorResponse.setMessage(decodeUtf8((String) map.get("msg")));
		errorResponse.setParam((String) map.get("prm"));
		return errorResponse;
	}
	
	/**
	 * A transport exception maps to the 4001 failure, a nonzero err_cd maps to that error, and
	 * anything else is wrapped as a ProfileList.
	 */
	public static ApiResult getProfiles(int artist_id) {
		Object[] params = {artist_id};
		Map result;
		try {
			result = (Map) client.callEx("getProfiles", params);
		} catch (XMLRPCException e) {
			e.printStackTrace();
			return ErrorResponse.failure();
		}
		
		ErrorResponse errorResponse = parseError(result);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		ProfileList list = new ProfileList(result);
		return new ApiSuccess(list);
	}
	
	/**
	 * The parameters go in this order: id_past, num_future, artist_id. Results follow the same
	 * three-way outcome as getProfiles, with success wrapped as a LiveList.
	 */
	public static ApiResult getLive(int id_past, int num_future, int artist_id) {
		Object[] params = {id_past, num_future, artist_id};
		Map result;
		try {
			result = (Map) client.callEx("getLive", params);
		} catch (XMLRPCException e) {
			e.printStackTrace();
			return ErrorResponse.failure();
		}
		
		ErrorResponse errorResponse = parseError(result);
		if (errorResponse != null) {
			return errorResponse;
		}
		
		LiveList list = new LiveList(result);
		return new ApiSuccess(list);
	}
	
	/**
	 * Turns each char back into its ISO-8859-1 byte and decodes those bytes as UTF-8. This
	 * recovers UTF-8 text that arrived read as Latin-1, so "Ã©" (bytes C3 A9) becomes "é". Null
	 * input gives null.
	 */
	public static String decodeUtf8(String str) {
		try {
			if (str != null) {
				return new String(str.getBytes("ISO-8859-1"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Rebuilds the shared client, so calls made after this one go to the new URI.
	 */
	public static void setBaseUri(URI _baseUri) {
		baseUri = _baseUri;
		client = new XMLRPCClient(baseUri);
	}

}
